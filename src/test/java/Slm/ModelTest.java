/*
 * Checks two things: a Model call given a column index past the variables added raises
 * SlmException carrying its return code, and EnumBuffer turns int codes into SlmOnOff constants.
 */
package Slm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.nio.IntBuffer;

import org.junit.Test;

public class ModelTest {

	@Test
	public void failingNativeCallComesBackAsSlmExceptionWithItsCode() throws Exception {
		Model model = new Model(new Env());
		model.AddEmptyVars(2);
		try {
			// Only columns 0 and 1 exist after AddEmptyVars(2), so index 5 must be refused.
			model.SetObjVarsI(5, 1.0);
			fail("index 5 of 2 columns was accepted");
		} catch (SlmException exc) {
			assertEquals(SlmReturn.SlmRetIndexLarge, exc.GetReturnCode());
		}
	}

	/** Codes put into an enum buffer, as the native calls fill it, convert to their constants. */
	@Test
	public void enumBufferConvertsCodesToConstants() {
		EnumBuffer<SlmOnOff> flags = new EnumBuffer<>(3);
		flags.put(IntBuffer.wrap(new int[] {1, 0, 1}));
		assertArrayEquals(new SlmOnOff[] {SlmOnOff.SlmOn, SlmOnOff.SlmOff, SlmOnOff.SlmOn}, flags.asSlmOnOff());
	}
}
