package com.brataza.brokerage.startrader.gui.dialogs;

import static org.junit.Assert.assertEquals;
import static com.brataza.brokerage.startrader.StandInProgram.onEventThread;

import java.awt.GraphicsEnvironment;

import org.junit.Assume;
import org.junit.Test;

import com.brataza.brokerage.startrader.StandInProgram;
import com.brataza.brokerage.startrader.businessmodel.PinTanAdministration;
import com.brataza.brokerage.startrader.gui.dialogs.de.PinChangeDialogDE;
import com.brataza.util.ClassResolver;

/**
 * The PIN change dialog of the program, started as with -c DE (without its windows): the mobile
 * TAN that its button asks for is asked for the PIN change as typed, the old PIN and the new one.
 */
public class PinChangeDialogDETest {

	@Test
	public void theMobileTanIsAskedForTheNewPinAsTyped() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		StandInProgram.start();
		PinTanAdministration change = onEventThread(() -> {
			// as PinChangeAction opens it
			PinChangeDialogDE dialog = (PinChangeDialogDE) ClassResolver.getObject(
					ClassResolver.getConstructor(PinChangeDialog.class, new Class[] { Object.class, String.class, String.class }),
					new Object[] { null, "PIN ändern", "" });
			dialog.initPinChangeDialog();
			dialog.oldPinField.setText("12345");
			dialog.newPin1Field.setText("54321");
			dialog.newPin2Field.setText("54321");
			PinTanAdministration data = (PinTanAdministration) dialog.getMobileTanRequestData();
			dialog.dispose();
			return data;
		});
		assertEquals("12345", change.getPin().getSystemValue());
		assertEquals("54321", change.getNewPin().getSystemValue());
	}
}
