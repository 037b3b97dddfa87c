/*
 * Checks that pressing the OK button on a shown about box hides it.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class AboutBoxTest {

	@Test
	public void okHidesAboutBox() {
		AboutBox box = new AboutBox();
		box.setVisible(true);
		box.okButton.doClick();
		assertFalse(box.isVisible());
		box.dispose();
	}
}
