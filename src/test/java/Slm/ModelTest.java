package Slm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ModelTest {

	@Test
	public void failingNativeCallComesBackAsSlmExceptionWithItsCode() throws Exception {
		Model model = new Model(new Env());
		model.AddEmptyVars(2);
		try {
			// Column index 5 lies past the two columns added above, so the native call fails with
			// SlmRetIndexLarge.
			model.SetObjVarsI(5, 1.0);
			fail("index 5 of 2 columns was accepted");
		} catch (SlmException exc) {
			assertEquals(SlmReturn.SlmRetIndexLarge, exc.GetReturnCode());
		}
	}
}
