/*
 * Plays a sound for pushes that carry executions. pushPerformed filters on service id 3, and
 * playSoundForExecution plays at most once per transaction number, only when both the execution
 * and order push sounds are active. playSound then looks up the default sound through the
 * SoundManager service.
 */
package com.brataza.brokerage.startrader.businessmodel.de.pro;

import com.brataza.brokerage.startrader.push.fepush.de.pro.ExecutionPushConverterDEPRO;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.com.fepush.FEPushEvent;
import com.brataza.service.com.fepush.IFEPushListener;
import com.brataza.service.core.sound.Sound;
import com.brataza.service.core.sound.SoundManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Plays the execution sound once per transaction number for pushed executions.
 */
public class ExecutionSoundListenerDEPRO implements IFEPushListener {

	private static Logger logger = Logger.getLogger(ExecutionSoundListenerDEPRO.class.getName());

	/**
	 * A number is added before the sound settings are checked and is never removed. An execution
	 * pushed again later therefore stays silent, even if sound was switched on in the meantime.
	 */
	private Set<String> playedTransactionNos = new HashSet();

	ExecutionPushConverterDEPRO executionPushConverter = new ExecutionPushConverterDEPRO();

	public void pushPerformed(FEPushEvent event) {
		try {
			// service id 3: executions
			if (event.getServiceId().intValue() == 3)
				playSoundForExecution((ExecutionDEPRO) event.getContent());
		} catch (Exception e) {
			// Also catches a ClassCastException if the content is not an ExecutionDEPRO.
			logger.log(1, e);
		}
	}

	protected void playSoundForExecution(ExecutionDEPRO aExecution) {
		String transactionNo = aExecution.getTransactionNo(); 
		if (playedTransactionNos.add(transactionNo)) {
			boolean executionSoundActive = OSGiServices
					.get(SoundManager.class).isDefaultExecutionsOnlyPushSoundActive();
			boolean orderSoundActive = (OSGiServices.get(SoundManager.class)).isDefaultOrderPushSoundActive();

			if (executionSoundActive && orderSoundActive)
			playSound();
		}
	}

	/**
	 * Sound abspielen 
	 */
	protected void playSound() {
		String localizedSoundName = OSGiServices.get(SoundManager.class).getDefaultSoundName(2);
		Sound sound = OSGiServices.get(SoundManager.class).getSound(localizedSoundName);
		// If the manager returns no sound for that name, nothing plays.
		if (sound != null) sound.play();
	}
}
