package com.brataza.brokerage.startrader.businessmodel.requests.de;

import com.brataza.brokerage.startrader.businessmodel.ResourceManager;
import com.brataza.brokerage.startrader.businessmodel.Session;
import com.brataza.brokerage.startrader.businessmodel.exceptions.PinChangeLoginException;
import com.brataza.brokerage.startrader.businessmodel.exceptions.PinLockedException;
import com.brataza.brokerage.startrader.businessmodel.requests.LoginRequestTemplate;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.com.IRequest;
import com.brataza.util.ClassifiedException;

import java.util.Vector;

/**
 * Login template that also parses the authorization methods and turns error codes 5 and 7 into
 * restricted mode.
 */
public class LoginRequestTemplateDE extends LoginRequestTemplate {

	/**
	 * Authorization methods are parsed after the base parse. Any failure there, including a
	 * context that is not a LoginRequestDE, is only logged, so the login goes on.
	 */
	protected void parse(IRequest request) {
		super.parse(request);

        try {
            ((LoginRequestDE) request.getContext()).parseAuthorizationMethods(request.getReply());
        }
        catch (Exception e) {
            logger.log(1, e);
        }
	}

  /**
   * Ermittelt fehlgeschlagenes Login simplifiziert mit true.
   * <p>
   * @param  errCode   error code
   * <p>
   * @param  errMessage   error message
   * <p>
   * @return failed-flag
   */
  protected boolean handle(int errCode,
                           String errMessage,
                           Vector<String> strOptErr)
                    throws ClassifiedException 
  {
	//Die PIN ist gesperrt (falsche PIN-Eingaben), kein weiterer Aufruf erlaubt bis die Challenge/Response-Methode durchlaufen wurde.
	//Exception mit restricted Mode
	if (errCode == Integer.parseInt("5")) {
	   OSGiServices.get(Session.class).setConnected(true);
	   OSGiServices.get(Session.class).setRestrictedMode(true);
	   // The session flags are set before the throw, so they stay set even though handle never
	   // returns for code 5.
	   String restrictedModeMessage = OSGiServices.get(ResourceManager.class).getLocalizedString("PinLocked3Wrong", new Object[0]);
	   throw new PinLockedException(ClassifiedException.SYSTEM_ERROR, restrictedModeMessage, strOptErr, null);
	} else
	if (errCode == Integer.parseInt("7")) {
    //Die PIN ist gesperrt (falsche TAN-Eingaben), kein weiterer Aufruf erlaubt bis die Challenge/Response-Methode durchlaufen wurde.
	//Exception mit restricted Mode
   OSGiServices.get(Session.class).setConnected(true);
   OSGiServices.get(Session.class).setRestrictedMode(true);
   // Code 7 sets the same flags as code 5 but throws PinChangeLoginException with the
   // "PinLockedAfter3WrongTan" text. Every other code goes to the base handler.
   String restrictedModeMessage3Tan = OSGiServices.get(ResourceManager.class).getLocalizedString("PinLockedAfter3WrongTan", new Object[0]);
   throw new PinChangeLoginException(ClassifiedException.SYSTEM_ERROR, restrictedModeMessage3Tan, strOptErr, null);
} else

return super.handle(errCode,errMessage, strOptErr);
}	
}
