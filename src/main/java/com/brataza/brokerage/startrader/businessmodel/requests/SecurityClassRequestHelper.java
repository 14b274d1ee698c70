/*
 * Finds the security class for a system security code by running a symbol-search find-security
 * request and converting the class of its first result through the value factory. Request failures
 * and empty results are logged and give null; an unsupported value from the factory is passed on
 * to the caller.
 */
package com.brataza.brokerage.startrader.businessmodel.requests;

import com.brataza.brokerage.startrader.businessmodel.FindSecurityParametersImpl;
import com.brataza.brokerage.startrader.businessmodel.FindSecurityResult;
import com.brataza.brokerage.startrader.businessmodel.IRequestFactoryOld;
import com.brataza.brokerage.startrader.businessmodel.SearchType;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.clientcore.csvalues.ICSSecurityClass;
import com.brataza.service.clientcore.csvalues.ICSSecurityCode;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;
import com.brataza.util.ClassifiedException;

import java.util.Vector;

/**
 * Helper to look up the security class of a security code via a find
 * security request.
 */
public final class SecurityClassRequestHelper {

    private static final Logger logger = Logger.getLogger(SecurityClassRequestHelper.class);

    private SecurityClassRequestHelper() {
        // Helper class should not be instantiated
    }

    public static final ICSSecurityClass getSecurityClass(final String systemWpkn)
            throws ValueNotSupportedException {
        // Stays null unless a result is found, so null is returned after any caught failure.
        ICSSecurityClass securityClass = null;
        try {
            // The factory may throw ValueNotSupportedException, which is not caught here and
            // reaches the caller.
            ICSSecurityCode searchedSecurityCode = OSGiServices.get(
                    ICSValueFactory.class).get(ICSSecurityCode.class, systemWpkn);

            FindSecurityParametersImpl findSecurityParameters = new FindSecurityParametersImpl(
                    searchedSecurityCode.getSystemValue(), null,
                    SearchType.SYMBOL_SEARCH);
            // create the request
            final IRequestFactoryOld requestFac = OSGiServices.get(IRequestFactoryOld.class);
            FindSecurityRequest fsr = requestFac.createFindSecurityRequest(
                    findSecurityParameters, null);
            // Fills, sends and parses the request; a ClassifiedException from here is caught
            // below.
            fsr.execute();

            Vector findResults = fsr.getResult();
            if (findResults.size() > 0) {
                // Only the first result is used; any further matches are ignored.
                FindSecurityResult fsres = (FindSecurityResult) findResults.get(0);
                securityClass = OSGiServices.get(ICSValueFactory.class).get(
                        ICSSecurityClass.class, fsres.getSecurityClass());
            } else {
                // An empty result takes the same log-and-return-null path as a failed request.
                throw new ClassifiedException();
            }
        } catch (ClassifiedException e) {
            logger.log(1, e);
        }
        catch (ArrayIndexOutOfBoundsException e) {
            logger.log(1, e);
        }
        return securityClass;
    }
}
