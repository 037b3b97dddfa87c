/*
 * Holds the whole state of a turn-based war simulation: per-country arrays indexed by country id,
 * per-group arrays indexed by group id, and a few fields for selection, hover names and images.
 * runDay is the driver and runs in a fixed order. It advances the calendar one day, credits GDP to
 * cash on each new month (which also triggers computer troop purchases), and resolves every
 * contested country. It then recounts territory to detect the end of the game and, while the game
 * is still on, lets computer groups start new attacks. executeAttack moves units from a source
 * country's friendly arrays into a target's enemy arrays and marks countryAttacker, and
 * updateBattles resolves that marker on later days. Attacks and conquests are reported outward
 * through the moves, countryRedraws and logData vectors.
 */
package com.ixronia.w6;

import java.awt.Polygon;
import java.awt.image.BufferedImage;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Random;
import java.util.Vector;

public class W6GameState
{
    /**
     * Group ids are array indices starting at 0, so the initial -1 makes isGroupHuman false for
     * every group until a real id is assigned.
     */
    public int humanGroup = -1;
    public DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);
    public boolean paused = false;
    public boolean gameover = false;
    Random r = new Random();
    
    public int secondsPerDay = 2;
    public int daysPerSecond = -1;
    
    public int humanAttackCount = 0;
    public int computerAttackCount = 0;
    public int humanAttackX1 = 0;
    public int humanAttackX2 = 0;
    public int humanAttackY1 = 0;
    public int humanAttackY2 = 0;
    
    public int sourceCountry, targetCountry;
    /**
     * moves gets one TroopMovement per executeAttack, countryRedraws gets the Integer index of
     * each country that changes owner in updateBattles, and logData gets one invasion message per
     * attack; this class only appends to them.
     */
    public Vector moves = new Vector();
    public Vector countryRedraws = new Vector();
    public Vector logData = new Vector();
    public RgbBoundsCollection rgbBounds = new RgbBoundsCollection();
    
    public int selectedCountry = 0;
    public java.awt.Polygon selectedCountryOutline;
    public int sourcex = 0;
    public int sourcey = 0;
    public String mouseOverSourceCountryName = "";
    public String mouseOverTargetCountryName = "";
    
    public int year,month,day;
    public Calendar date;
    /**
     * lastMonth starts at 0, which is Calendar.JANUARY, so the first runDay credits cash unless
     * the advanced date falls in January. groupsLeft is the number of non-fake groups that still
     * own territory, recomputed by updateTerritoryCount.
     */
    public int lastMonth, neutralCount, fakeCount, 
    	groupsLeft, countryCount, groupCount;
    
    /**
     * Lists of group ids tested by linear scan in isGroupFake and isGroupNeutral; init allocates
     * them zero-filled and nothing in this class writes them.
     */
    public int[] fakeGroups, neutralGroups;
    public String[] groupNames;
    public int[] groupPolitics, groupRed, groupGreen, groupBlue, 
    	groupHome;
    public String[] countryNames;
    /**
     * countryOwners holds the owning group id of each country, and countryAttacker holds the
     * attacking group id, or -1 when no battle is running there.
     */
    public int[] countryOwners;
    public int[] countryAttacker;
    /**
     * countryCash grows by countryGDPs once per month in updateCash and is drawn down in
     * purchaseTroops.
     */
    public long[] countryPops, countryGDPs, countryCash;
    /**
     * friendly* is the army of the country's current owner; enemy* is the invading force fighting
     * in that country, filled by executeAttack. updateBattles computes losses only for infantry,
     * elite, tanks and air.
     */
    public long[] friendlyInfantry, friendlyTanks, friendlyElite, friendlyAir, 
    	friendlyMissiles, friendlyNukes, enemyInfantry,
    	enemyTanks, enemyElite, enemyAir, enemyMissiles, enemyNukes;
    
    /**
     * territoryCount[g] is the number of countries group g owns, recomputed every day;
     * spawnNewAttacks skips groups whose count is 0.
     */
    public int[] territoryCount;
    
    /**
     * These costs serve both as prices in purchaseTroops and as weights in getCountryStrength; for
     * example, 10 tanks weigh 10*5 = 50 strength.
     */
    public int infantryCost = 1;
    public int tankCost = 5;
    public int eliteCost = 20;
    public int airCost = 250;
    public int missileCost = 500;
    public int nukeCost = 1000;
    
    public BufferedImage frontiers, bumps, onscreen;
    
    /**
     * This constructor leaves fakeCount and neutralCount at 0, so both arrays are empty and no
     * group counts as fake or neutral.
     */
    public W6GameState(int c, int g)
    {
        countryCount = c;
        groupCount = g;
        init();
    }
    
    /**
     * f and n size fakeGroups and neutralGroups; f is also subtracted from groupCount for the
     * initial groupsLeft.
     */
    public W6GameState(int c, int g, int f, int n)
    {
        countryCount = c;
        groupCount = g;
        fakeCount = f;
        neutralCount = n;
        init();
    }
    
    /**
     * Sizes every array from the counts, so the count fields must be set before it runs, as both
     * constructors do.
     */
    private void init()
    {
        date = Calendar.getInstance();
        groupsLeft = groupCount - fakeCount;
        
        // init some arrays
        fakeGroups = new int[fakeCount];
        neutralGroups = new int[neutralCount];
        countryNames = new String[countryCount];
        countryOwners = new int[countryCount];
        countryAttacker = new int[countryCount];
        countryPops = new long[countryCount];
        countryGDPs = new long[countryCount];
        countryCash = new long[countryCount];
        friendlyInfantry = new long[countryCount];
        friendlyTanks = new long[countryCount];
        friendlyElite = new long[countryCount];
        friendlyAir = new long[countryCount];
        friendlyMissiles = new long[countryCount];
        friendlyNukes = new long[countryCount];
        enemyInfantry = new long[countryCount];
        enemyTanks = new long[countryCount];
        enemyElite = new long[countryCount];
        enemyAir = new long[countryCount];
        enemyMissiles = new long[countryCount];
        enemyNukes = new long[countryCount];
        groupNames = new String[groupCount];
        groupPolitics = new int[groupCount];
        groupRed = new int[groupCount];
        groupGreen = new int[groupCount];
        groupBlue = new int[groupCount];
        groupHome = new int[groupCount];
        territoryCount = new int[groupCount];
        
        // initialize territoryCount array
        for(int i=0;i<groupCount;i++)
            territoryCount[i] = 0;
        // -1 marks "no attacker" because 0 is a valid group id; updateBattles skips any country
        // still holding -1.
        for(int i=0;i<countryCount;i++)
            countryAttacker[i] = -1;
        
        selectedCountryOutline = new Polygon();
    }
    
   /**
    * Each unit count is GDP divided by a fixed ratio with integer division; for example, GDP 1000
    * gives 1000 infantry, 100 tanks, 20 elite, 2 air, 2 missiles (1000/450) and 1 nuke. Any
    * previous counts for the country are overwritten.
    */
   public void spawnArmy(int c)
    {
        // builds a country's army from its GDP
        friendlyInfantry[c] = countryGDPs[c]/1;
        friendlyTanks[c] = countryGDPs[c]/10;
        friendlyElite[c] = countryGDPs[c]/50;
        friendlyAir[c] = countryGDPs[c]/500;
        friendlyMissiles[c] = countryGDPs[c]/450;
        friendlyNukes[c] = countryGDPs[c]/1000;
    }
    
    /**
     * Linear scan over fakeGroups; it costs fakeCount comparisons and is called inside several
     * per-country loops.
     */
    public boolean isGroupFake(int g)
    {
        for(int i=0;i<fakeCount;i++)
            if(g == fakeGroups[i])
                return true;
            
        return false;
    }
    
    /**
     * Same linear scan as isGroupFake, but over neutralGroups.
     */
    public boolean isGroupNeutral(int g)
    {
        for(int i=0;i<neutralCount;i++)
            if(neutralGroups[i] == g)
                return true;
            
            return false;
    }
    
    public boolean isGroupHuman(int g)
    {
        if(g == humanGroup)
            return true;
        else
            return false;
    }
    
    /**
     * Returns a value from 1 to n inclusive: Math.random() is in [0,1), so n*x+1 truncates to
     * 1..n. For example, random(7) yields 1..7, and random(1) and random(0) both always return 1.
     * It does not use the field r.
     */
    public static int random(int n)
    {
        return (int)((Math.random() * n) + 1.0);
    }
    
    public boolean isPaused() { return paused; }
    public void setPause(boolean val) { paused = val; }
    public boolean isGameOver() { return gameover; }
    
    /**
     * Cash and purchases happen before battles, so troops bought today fight today. Territory is
     * recounted before new attacks, so eliminated groups (territoryCount 0) do not attack and a
     * newly set gameover stops attacks on the same day.
     */
    public void runDay()
    {
        date.add(Calendar.DATE, 1);
        
        //collect cash per month
        updateCash();
        
        
        //apply damages, handle ownership transfers
        updateBattles();
        
        updateTerritoryCount();
        
        
        //attack other countries
        if(!gameover)
            spawnNewAttacks();
    }
    
    private void updateCash()
    {
        // Only the month field is compared, so the credit fires once on the first day of each new
        // month and not again until the month changes.
        if(lastMonth != date.get(Calendar.MONTH))
        {
            for(int i=0; i<countryCount; i++)
            {
                
                // Every country is credited, including those of fake, neutral and human groups;
                // only purchaseTroops filters by group.
                countryCash[i] += countryGDPs[i];
            }
            //now that all countries have gotten their collection of money,
            //we should let them go around and buy things.
            purchaseTroops();
            // Recording the month after purchaseTroops ensures the purchase happens once per
            // credit.
            lastMonth = date.get(Calendar.MONTH);
        }
    }
    
    /**
     * Every country with an attacker fights one round per day. The two loss totals are computed
     * from today's starting counts, and each enemy unit type present is answered by the defender's
     * first available type in the order air, tanks, elite, infantry. The win checks also use the
     * starting counts, so a side that is wiped out by today's losses is only detected on the next
     * call.
     */
    private void updateBattles()
    {
        //this method resolves any outstanding battles, and updates status
        //re: war (whether it's a newly conquered country or not et cetera)
        for(int i=0;i<countryCount;i++)
        {
            // the defender wins if all the enemy's army is driven off, 
            //the attacker wins if all the defender's army is gone
            if(countryAttacker[i] != -1) {
                boolean no_enemy_infantry = false;
                long enemy_infantry_lost = 0;
                long enemy_elite_lost = 0;
                long enemy_tanks_lost = 0;
                long enemy_airForce_lost = 0;
                long enemy_missiles_lost = 0;
                long enemy_nukes_lost = 0;
                
                long friendly_infantry_lost = 0;
                long friendly_elite_lost = 0;
                long friendly_tanks_lost = 0;
                long friendly_airForce_lost = 0;
                long friendly_missiles_lost = 0;
                long friendly_nukes_lost = 0;
                
                Random rand = new Random(System.currentTimeMillis());
                rand.nextInt();
                
                //counter-air air = highest cost
                
                
                if(enemyAir[i] > 0 && enemyAir[i] >= 100) {
                    if(friendlyAir[i] > 0) {
                        enemy_airForce_lost += (long)(friendlyAir[i] * .07);
                        friendly_airForce_lost += (long)(enemyAir[i] * .05);
                    }
                    else if(friendlyTanks[i] > 0) {
                        enemy_airForce_lost += (long)(friendlyTanks[i] * .01);
                        friendly_tanks_lost += (long)(enemyAir[i] * .07);
                    }
                    else if(friendlyElite[i] > 0){
                        enemy_airForce_lost += (long)(friendlyElite[i] * .02);
                        friendly_elite_lost += (long)(enemyAir[i] * .01);
                    }
                    else if(friendlyInfantry[i] > 0) {
                        enemy_airForce_lost += (long)(friendlyInfantry[i] * .01);
                        friendly_infantry_lost += (long)(enemyAir[i] * .15);
                    }
                    
                }
                
                //tanks second = 2nd highest cost
                if(enemyTanks[i] > 0 && enemyTanks[i] >= 100) {
                    if(friendlyAir[i] > 0) {
                        enemy_tanks_lost += (long)(friendlyAir[i] * .07);
                        friendly_airForce_lost += (long)(enemyTanks[i] * .01);
                    }
                    else if(friendlyTanks[i] > 0) {
                        enemy_tanks_lost += (long)(friendlyTanks[i] * .05);
                        friendly_tanks_lost += (long)(enemyTanks[i] * .04);
                    }
                    else if(friendlyElite[i] > 0){
                        enemy_tanks_lost += (long)(friendlyElite[i] * .03);
                        friendly_elite_lost += (long)(enemyTanks[i] * .05);
                    }
                    else if(friendlyInfantry[i] > 0) {
                        enemy_tanks_lost += (long)(friendlyInfantry[i] * .02);
                        friendly_infantry_lost += (long)(enemyTanks[i] * .05);
                    }
                }
                
                //elite 3rd
                if(enemyElite[i] > 0 && enemyElite[i] >= 100) {
                    if(friendlyAir[i] > 0) {
                        enemy_elite_lost += (long)(friendlyAir[i] * .02);
                        friendly_airForce_lost += (long)(enemyElite[i] * .01);
                    }
                    else if(friendlyTanks[i] > 0) {
                        enemy_elite_lost += (long)(friendlyTanks[i] * .07);
                        friendly_tanks_lost += (long)(enemyElite[i] * .03);
                    }
                    else if(friendlyElite[i] > 0){
                        enemy_elite_lost += (long)(friendlyElite[i] * .02);
                        friendly_elite_lost += (long)(enemyElite[i] * .01);
                    }
                    else if(friendlyInfantry[i] > 0) {
                        enemy_elite_lost += (long)(friendlyInfantry[i] * .01);
                        friendly_infantry_lost += (long)(enemyElite[i] * .1);
                    }
                }
                
                //infantry 4th
                if(enemyInfantry[i] > 0 && enemyInfantry[i] >= 100) {
                    if(friendlyAir[i] > 0) {
                        enemy_infantry_lost += (long)(friendlyAir[i] * .75);
                        friendly_airForce_lost += (long)(enemyInfantry[i] * .01);
                    }
                    else if(friendlyTanks[i] > 0) {
                        enemy_infantry_lost += (long)(friendlyTanks[i] * .5);
                        friendly_tanks_lost += (long)(enemyInfantry[i] * .01);
                    }
                    else if(friendlyElite[i] > 0){
                        enemy_infantry_lost += (long)(friendlyElite[i] * 15.0);
                        friendly_elite_lost += (long)(enemyInfantry[i] * .005);
                    }
                    else if(friendlyInfantry[i] > 0) {
                        enemy_infantry_lost += (long)(friendlyInfantry[i] * .2);
                        friendly_infantry_lost += (long)(enemyInfantry[i] * .01);
                    }
                }
                
                //below 100 units, losses are random whole numbers
                
                //below 100 air
                if(enemyAir[i] > 0 && enemyAir[i] < 100) {
                    if(friendlyAir[i] > 0) {
                        enemy_airForce_lost += random(7);
                        friendly_airForce_lost += random(5);
                    }
                    else if(friendlyTanks[i] > 0) {
                        enemy_airForce_lost += random(1);
                        friendly_tanks_lost += random(7);
                    }
                    else if(friendlyElite[i] > 0){
                        enemy_airForce_lost += random(2);
                        friendly_elite_lost += random(1);
                    }
                    else if(friendlyInfantry[i] > 0) {
                        enemy_airForce_lost += random(1);
                        friendly_infantry_lost += random(15);
                    }
                    
                }
                
                //below 100 tanks
                if(enemyTanks[i] > 0 && enemyTanks[i] < 100) {
                    if(friendlyAir[i] > 0) {
                        enemy_tanks_lost += random(7);
                        friendly_airForce_lost += random(1);
                    }
                    else if(friendlyTanks[i] > 0) {
                        enemy_tanks_lost += random(5);
                        friendly_tanks_lost += random(4);
                    }
                    else if(friendlyElite[i] > 0){
                        enemy_tanks_lost += random(3);
                        friendly_elite_lost += random(5);
                    }
                    else if(friendlyInfantry[i] > 0) {
                        enemy_tanks_lost += random(2);
                        friendly_infantry_lost += random(5);
                    }
                }
                
                //below 100 elite
                if(enemyElite[i] > 0 && enemyElite[i] < 100) {
                    if(friendlyAir[i] > 0) {
                        enemy_elite_lost += random(2);
                        friendly_airForce_lost += random(1);
                    }
                    else if(friendlyTanks[i] > 0) {
                        enemy_elite_lost += random(7);
                        friendly_tanks_lost += random(3);
                    }
                    else if(friendlyElite[i] > 0){
                        enemy_elite_lost += random(2);
                        friendly_elite_lost += random(1);
                    }
                    else if(friendlyInfantry[i] > 0) {
                        enemy_elite_lost += random(1);
                        friendly_infantry_lost += random(10);
                    }
                }
                
                //below 100 infantry
                if(enemyInfantry[i] > 0 && enemyInfantry[i] < 100) {
                    if(friendlyAir[i] > 0) {
                        enemy_infantry_lost += random(15);
                        friendly_airForce_lost += random(2);
                    }
                    else if(friendlyTanks[i] > 0) {
                        enemy_infantry_lost += random(10);
                        friendly_tanks_lost += random(2);
                    }
                    else if(friendlyElite[i] > 0){
                        enemy_infantry_lost += random(7);
                        friendly_elite_lost += random(1);
                    }
                    else if(friendlyInfantry[i] > 0) {
                        enemy_infantry_lost += random(7);
                        friendly_infantry_lost += random(5);
                    }
                }
                
                boolean enemyWon = false;
                boolean defenderWon = false;
                boolean battleOver = false;
                
                
                //handle deaths
                
                if(enemyInfantry[i] <= 0 && enemyElite[i] <= 0 && enemyTanks[i] <= 0 && enemyAir[i] <= 0) {
                    enemyWon = false;
                    defenderWon = true;
                    battleOver = true;
                }
                
                if(friendlyInfantry[i] <= 0 && friendlyElite[i] <= 0 && friendlyTanks[i] <= 0 && friendlyAir[i] <= 0) {
                    enemyWon = true;
                    defenderWon = false;
                    battleOver = true;
                }
                
                
                //update battle winners
                if(battleOver) {
                    // On conquest the country changes owner, the battle marker is cleared, and the
                    // negatives are clamped. The surviving invaders then merge into the friendly
                    // arrays and the enemy arrays are zeroed, so the country ends with only the
                    // new owner's army and is queued for redraw.
                    if(enemyWon) {
                        countryOwners[i] = countryAttacker[i];
                        countryAttacker[i] = -1;
                        if(friendlyInfantry[i] < 0)
                            friendlyInfantry[i] = 0;
                        if(friendlyElite[i] < 0)
                            friendlyElite[i] = 0;
                        if(friendlyTanks[i] < 0)
                            friendlyTanks[i] = 0;
                        if(friendlyAir[i] < 0)
                            friendlyAir[i] = 0;
                        
                        //the enemy's army becomes the friendly army.
                        friendlyInfantry[i] += enemyInfantry[i];
                        friendlyTanks[i] += enemyTanks[i];
                        friendlyElite[i] += enemyElite[i];
                        friendlyAir[i] += enemyAir[i];
                        friendlyMissiles[i] += enemyMissiles[i];
                        friendlyNukes[i] += enemyNukes[i];
                        
                        //empty out the attackers
                        enemyInfantry[i] = 0;
                        enemyTanks[i] = 0;
                        enemyElite[i] = 0;
                        enemyAir[i] = 0;
                        enemyMissiles[i] = 0;
                        enemyNukes[i] = 0;
                        
                        countryRedraws.add(new Integer(i));
                    }
                    else {
                        // The defender held, so clearing the marker makes later updateBattles
                        // calls skip this country until executeAttack sets a new attacker.
                        countryAttacker[i] = -1;
                        
                        if(enemyInfantry[i] < 0)
                            enemyInfantry[i] = 0;
                        if(enemyElite[i] < 0)
                            enemyElite[i] = 0;
                        if(enemyTanks[i] < 0)
                            enemyTanks[i] = 0;
                        if(enemyAir[i] < 0)
                            enemyAir[i] = 0;
                    }
                }
                else {
                    //apply losses
                    
                    enemyInfantry[i] -= enemy_infantry_lost;
                    if(enemyInfantry[i] < 0)
                        enemyInfantry[i] = 0;
                    
                    enemyElite[i] -= enemy_elite_lost;
                    if(enemyElite[i] < 0)
                        enemyElite[i] = 0;
                    
                    enemyTanks[i] -= enemy_tanks_lost;
                    if(enemyTanks[i] < 0)
                        enemyTanks[i] = 0;
                    
                    enemyAir[i] -= enemy_airForce_lost;
                    if(enemyAir[i] < 0)
                        enemyAir[i] = 0;
                    
                    friendlyInfantry[i] -= friendly_infantry_lost;
                    if(friendlyInfantry[i] < 0)
                        friendlyInfantry[i] = 0;
                    
                    friendlyElite[i] -= friendly_elite_lost;
                    if(friendlyElite[i] < 0)
                        friendlyElite[i] = 0;
                    
                    friendlyTanks[i] -= friendly_tanks_lost;
                    if(friendlyTanks[i] < 0)
                        friendlyTanks[i] = 0;
                    
                    friendlyAir[i] -= friendly_airForce_lost;
                    if(friendlyAir[i] < 0)
                        friendlyAir[i] = 0;
                }
            }
        }
    }
    
    /**
     * count must be reset after each group, because it is shared across the outer loop. groupsLeft
     * counts neutral groups but not fake ones, and a line is printed for every group with no
     * countries, every day it is called.
     */
    public void updateTerritoryCount()
    {
        int count = 0;
        groupsLeft = 0;
        for(int g=0;g<groupCount;g++) {
            for(int c=0;c<countryCount;c++) {
                if(countryOwners[c] == g)
                    count++;
            }
            if(count > 0) {
                if(!isGroupFake(g))
                    groupsLeft++;
            }
            else {
                System.out.println(groupNames[g]+" is dead.");
            }
            
            territoryCount[g] = count;
            
            count = 0;
        }
        // For example, three real groups where two have lost every country give groupsLeft 1,
        // which ends the game.
        if(groupsLeft <= 1)
            gameover = true;
    }
    
    /**
     * Makes random(countryCount) purchase attempts (1..countryCount), each on a randomly chosen
     * country, so a country can be picked several times or not at all.
     */
    public void purchaseTroops()
    {
        //pick some random countries to purchase troops for.
        long tospend = 0;
        int country = 0;
        int owner = 0;
        int purchases = random(countryCount);
        
        for(int c=0; c<purchases; c++) {
            // random() returns 1..n, shift it to a valid index
            country = random(countryCount) - 1;
            // Neutral groups are not excluded here, so their countries can buy troops too.
            owner = countryOwners[country];
            
            //human groups buy their own troops.
            if(!isGroupFake(owner) && !isGroupHuman(owner) && countryCash[country] > 0)
            {
                //we spend 0.9 of a country's GDP on troops bought in this method
                tospend = countryGDPs[country] * 90 / 100;
                
                friendlyInfantry[country] += (tospend/2)/infantryCost;
                friendlyTanks[country] += (tospend/4)/tankCost;
                friendlyElite[country] += (tospend/4)/eliteCost;
                countryCash[country] = countryCash[country] - tospend;
                
            }
        }
        
    }
    
    /**
     * Only computer-controlled groups that still hold territory and are neither fake nor neutral
     * attack, with two independent attempts per group per day.
     */
    public void spawnNewAttacks()
    {
        int target, source;
        
        for(int g=0;g<groupCount;g++)
        {
            //computer groups choose to attack the weaklings
            if(territoryCount[g] > 0 && !isGroupFake(g) && !isGroupNeutral(g) && !isGroupHuman(g))
            {
                target = getWeakestEnemy(g);
                source = getStrongestCountry(g);
                //is it 'wise' for them to attack the weakest?
                
                if(shouldAttack(source, target)) {
                    
                    //attack only when the roll is a multiple of 13
                    r.setSeed(System.currentTimeMillis());
                    // random(1000) is 1..1000, and val/13 equals val/13.0 exactly when val is a
                    // multiple of 13, which holds for 76 values (13..988). That gives about a 7.6%
                    // chance, and only when the target is not already under attack.
                    int val = random(1000);
                    if((val/13 == val/13.0) && countryAttacker[target] == -1) {
                        executeAttack(source, target);
                    }
                    
                }
                
                // The source is looked up again because the first attempt may have just drained
                // troops from it.
                source = getStrongestCountry(g);
                target = getStrongestEnemyShouldAttack(source);
                //-1 means there is no enemy we should attack
                if(target > -1 && target < countryCount) {
                    //attack only when the roll is a multiple of 273
                    r.setSeed(System.currentTimeMillis());
                    // Multiples of 273 within 1..1000 are 273, 546 and 819, so this attempt fires
                    // with chance 3/1000.
                    int val = random(1000);
                    if((val/273 == val/273.0) && countryAttacker[target] == -1) {
                        executeAttack(source, target);
                    }
                }
            }
        }
    }
    
    /**
     * Weighted sum of the friendly units using the unit costs; for example, 100 infantry, 10 tanks
     * and 1 elite give 100 + 50 + 20 = 170. Enemy units in the country are not counted.
     */
    public long getCountryStrength(int cid)
    {
        return friendlyInfantry[cid]*infantryCost
	            + friendlyTanks[cid]*tankCost
	            + friendlyElite[cid]*eliteCost
	            + friendlyAir[cid]*airCost
	            + friendlyMissiles[cid]*missileCost
	            + friendlyNukes[cid]*nukeCost;  
    }
    
    /**
     * The while loop has no bound check, so g must own at least one country whose owner is not
     * fake; spawnNewAttacks only calls it for groups with territoryCount > 0. The strict < keeps
     * the lowest index among equally strong countries.
     */
    public int getStrongestCountry(int g)
    {
        int strongestCountry = -1;
        long strength = 0;
        
        //this searches through the countries the group owns for the one with the
        //highest strength
        int i=0;
        boolean found_first_real = false;
        
        //take the first real country owned by the group as the starting point.
        while(!found_first_real) {
            if(!isGroupFake(countryOwners[i])) {
                if(countryOwners[i] == g) {
                    strength = getCountryStrength(i);
                    strongestCountry = i;
                    found_first_real = true;
                }
            }
            i++;
        }
        
        //now that we've found that we've got at least one country, 
        //and we know how powerful it is, we may resume the normal
        //search.
        for(;i<countryCount;i++) {
            //check owner, then check strength
            
            if(countryOwners[i] == g) {
                if(strength < getCountryStrength(i)) {
                    strength = getCountryStrength(i);
                    strongestCountry = i;
                }
            }
        }
        
        return strongestCountry;
    }
    
    /**
     * Seeds from the first country whose owner is not fake, then scans the rest without the fake
     * test, keeping a later country only when it is strictly stronger. The value returned is
     * strongestCountry, the index found, widened to long.
     */
    public long getStrongestCountryStrength()
    {
        int strongestCountry = -1;
        long strength = 0;
        
        //this searches through all countries for the one with the
        //highest strength
        int i=0;
        boolean found_first_real = false;
        
        //take the first real country as the starting point.
        while(!found_first_real) {
            if(!isGroupFake(countryOwners[i])) {
                strength = getCountryStrength(i);
                strongestCountry = i;
                found_first_real = true;
            }
            i++;
        }
        
        
        //now that we've found that we've got at least one country,
        //and we know how powerful it is,
        //we may resume the normal search.
        for(;i<countryCount;i++) {
            if(strength < getCountryStrength(i)) {
                strength = getCountryStrength(i);
                strongestCountry = i;
            }
        }
        
        return strongestCountry;
    }
    
    /**
     * Returns -1 when no country of another group passes shouldAttack against source c.
     */
    public int getStrongestEnemyShouldAttack(int c) {
        int owner = countryOwners[c];
        int strongestCountry = -1;
        // strength starts from getStrongestCountryStrength()'s return value, so only countries
        // whose strength exceeds that starting value can be selected; otherwise the result stays
        // -1.
        long strength = getStrongestCountryStrength();
        
        for(int i=0;i<countryCount;i++)	{
            //check if we should attack, then check strength
            if(countryOwners[i] != owner && shouldAttack(c,i)) {
                if(strength < getCountryStrength(i)) {
                    strength = getCountryStrength(i);
                    strongestCountry = i;
                }
            }
        }
        
        return strongestCountry;
    }
    
    /**
     * Requires at least one country owned by neither g nor a fake group, because the seeding loop
     * has no bound check. After seeding, the scan does not test isGroupFake, and the strict >
     * keeps the earliest of equally weak countries.
     */
    public int getWeakestEnemy(int g)
    {
        int weakestCountry = -1;
        long strength = 0;
        
        //this searches through the countries not owned by the group for the one
        //with the lowest strength
        int i=0;
        boolean found_first_real = false;
        
        //take the first real country not owned by the group as the starting point.
        while(!found_first_real) {
            if(!isGroupFake(countryOwners[i])) {
                //if it's not owned by us.
                if(countryOwners[i] != g) {
                    strength = getCountryStrength(i);
                    weakestCountry = i;
                    found_first_real = true;
                }
            }
            i++;
        }
        
        //now that we've found that we've got at least one country,
        //and we know how powerful it is,
        //we may resume the normal search.
        for(;i<countryCount;i++) {
            
            //check owner, then check strength
            
            //if it's not owned by us.
            if(countryOwners[i] != g) {
                if(strength > getCountryStrength(i)) {
                    strength = getCountryStrength(i);
                    weakestCountry = i;
                }
            }
        }
        
        return weakestCountry;
    }
    
    /**
     * Requires the source to have 15 infantry per (target infantry + 10), plus a surplus over
     * twice the target's tanks and elite. For example, a target with 10 infantry, 2 tanks and 1
     * elite needs more than 300 infantry, 4 tanks and 2 elite; a source with 500, 5 and 3 passes
     * with lefti 200, leftt 1 and lefte 1.
     */
    public boolean shouldAttack(int src, int tar)
    {
        //find needed, rather than have it constant
        long needi = (friendlyInfantry[tar]+10)*15;
        long needt = friendlyTanks[tar]*2;
        
        long neede = friendlyElite[tar]*2;
        
        //declare if enough
        if(friendlyInfantry[src] <= needi)
            return false;
        
        //check if need more of others
        if(friendlyTanks[src] == 0)
            needi = needi + friendlyTanks[tar] * 15;
        if(friendlyElite[src] == 0)
            needi = needi + friendlyElite[tar] * 100;
        
        
        long lefti = friendlyInfantry[src] - needi;
        long leftt = friendlyTanks[src] - needt;
        long lefte = friendlyElite[src] - neede;
        
        //attack only if a surplus of every unit type is left over.
        if(lefti > 0 && leftt > 0 && lefte > 0)
            return true;
        else
            return false;
    }
    
    /**
     * Sends a smaller force than shouldAttack demands: 3 infantry per (target infantry + 10)
     * instead of 15, so a source that passed shouldAttack keeps a surplus. For example, a target
     * with 10 infantry, 2 tanks and 1 elite receives 60 infantry, 4 tanks and 2 elite; air,
     * missiles and nukes are never sent.
     */
    public void executeAttack(int src, int tar)
    {
        // The message is built before ownership or counts change, using the source owner's group
        // name.
        logData.add(groupNames[countryOwners[src]] + " is invading " + countryNames[tar]);
        //find needed
        long needi = (friendlyInfantry[tar]+10)*3;
        long needt = friendlyTanks[tar]*2;
        long neede = friendlyElite[tar]*2;
        
        //check if need more of others
        if(friendlyTanks[src] == 0)
            needi = needi + friendlyTanks[tar] * 15;
        if(friendlyElite[src] == 0)
            needi = needi + friendlyElite[tar] * 100;
        
        // The enemy arrays are assigned, not added to, so calling this on a country already under
        // attack would replace that force; spawnNewAttacks avoids it by checking
        // countryAttacker[target] == -1.
        countryAttacker[tar] = countryOwners[src];
        enemyInfantry[tar] = needi;
        enemyTanks[tar] = needt;
        enemyElite[tar] = neede;
        
        friendlyInfantry[src] -= needi;
        friendlyTanks[src] -= needt;
        friendlyElite[src] -= neede;
        
        // The source and target indices are queued in moves; the units have already been
        // transferred at this point.
        moves.add(new TroopMovement(src, tar));
    }
}
