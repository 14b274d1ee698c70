/*
 * Push listener that plays the default order sound when an order push carries a non-null value at
 * key 13. It plays only if the sound manager has the order push sound active and the
 * executions-only sound inactive. The push manager is fetched once when the listener is built,
 * while the SoundManager service is looked up on every event.
 */
package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.brokerage.startrader.push.fepush.OrderPushConverter;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.com.fepush.FEPushEvent;
import com.brataza.service.com.fepush.IFEPushListener;
import com.brataza.service.com.fepush.IFrontEndPushManager;
import com.brataza.service.core.sound.Sound;
import com.brataza.service.core.sound.SoundManager;
import com.brataza.util.ClassResolver;

public class OrderSoundListener implements IFEPushListener {

	static Logger logger = Logger.getLogger(OrderSoundListener.class.getName());
	
	OrderPushConverter orderPushConverter = ClassResolver.getObject(OrderPushConverter.class);
	
	IFrontEndPushManager pushMgr = null;
	
	public OrderSoundListener() {
		pushMgr = OSGiServices.get(IFrontEndPushManager.class);
	}

	/**
	 * Only events from service id 1 are considered, and their content is cast to OrderAttributes.
	 * Any exception, such as a failed cast, is logged at level 1 and not passed back to the push
	 * manager.
	 */
	public void pushPerformed(FEPushEvent e) {
		try {
			if (e.getServiceId().intValue() == 1) {
				OrderAttributes content = (OrderAttributes) e.getContent();
				
				if (content.get(13) != null 
				&& content.isNull(13) == false
				&& OSGiServices.get(SoundManager.class).isDefaultOrderPushSoundActive()
				&& OSGiServices.get(SoundManager.class).isDefaultExecutionsOnlyPushSoundActive() == false) {
					playSound();
				} 
			}
		} 
		catch (Exception ex) {
			logger.log(1, ex);
		}
	}

	protected void playSound() {
		
		// The sound name comes from default sound index 2. If no sound is registered under that
		// name, nothing plays.
		String soundName = OSGiServices.get(SoundManager.class).getDefaultSoundName(2);
		Sound defaultSound = OSGiServices.get(SoundManager.class).getSound(soundName);
		if (defaultSound != null) {
			defaultSound.play();
		}
		
	}

}
