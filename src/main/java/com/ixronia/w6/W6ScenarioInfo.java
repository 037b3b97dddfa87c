/*
 * Holds per-group data read from a scenario file, in arrays indexed by group id and sized by the
 * constructor from the counts it is given; fakeGroups and neutralGroups hold group ids rather than
 * flags.
 */
package com.ixronia.w6;

public class W6ScenarioInfo{
	public int groupCount;
	public int countryCount;
	public int fakeCount;
	public int neutralCount;
	public int[] fakeGroups;
	public int[] neutralGroups;
	public String[] groupNames;
	public int[] groupPolitics;
	public int[] groupRed;
	public int[] groupGreen;
	public int[] groupBlue;
	public int[] groupHome;
	public String[] groupBanners;
	
	public W6ScenarioInfo(int groups, int fakes, int neutrals){
		groupCount = groups;
		fakeCount = fakes;
		neutralCount = neutrals;
		init();
	}
	
	private void init(){
		fakeGroups = new int[fakeCount];
		neutralGroups = new int[neutralCount];
		groupNames = new String[groupCount];
		groupPolitics = new int[groupCount];
		groupRed = new int[groupCount];
		groupGreen = new int[groupCount];
		groupBlue = new int[groupCount];
		groupHome = new int[groupCount];
		groupBanners = new String[groupCount]; 
	}
	
	/**
	 * Linear scan over the recorded fake group ids.
	 */
	public boolean isFake(int group){
		for (int i = 0; i < fakeCount; i++){
			if (group == fakeGroups[i]){
				return(true);
			}
		}
		return(false);
	}
}
