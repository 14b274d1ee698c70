/*
 * Answers subscription questions, such as chart, order push and order ticker rights, product lists
 * per subscription type and the administration link, from an IAboAdministrationSettings object
 * supplied by the application settings service. loadService registers this object as a listener
 * for that interface, and each valueChanged call stores the current settings in the settings
 * field. Until the first notification the field is null, and the direct settings lookups return
 * false, null or an empty collection.
 */
package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.AbstractOSGiService;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IApplicationSettingsListener;
import com.brataza.service.core.IApplicationSettingsService;
import com.brataza.service.core.IArgumentService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.osgi.framework.BundleContext;

public class AboAdministrationService extends AbstractOSGiService implements IAboAdministrationService,IApplicationSettingsListener {

    private static Logger logger = Logger.getLogger(AboAdministrationService.class.getName());
    
    //**************************************************************************************
    //Instanz-Variable
    IAboAdministrationSettings settings; 
    //**************************************************************************************
    
    /**
     * Service starten
     */
    @Override
    protected void initService(BundleContext context) 
    {
       setRequiredServices(new Class[]{IApplicationSettingsService.class});
       setProvidedServices(new Class[]{IAboAdministrationService.class});
    }
    
    /**
     * Load Service-Einstellungen
     */
    @Override
    protected void loadService() 
    {
        
        IApplicationSettingsService appSettingsService = OSGiServices.get(IApplicationSettingsService.class);
        // Only IAboAdministrationSettings changes are subscribed; they arrive through
        // valueChanged.
        appSettingsService.addListener(this, new Class[]{IAboAdministrationSettings.class});

    
    }

    /**
     * Settings auf geändert setzen
     */
    @Override
    public void valueChanged(Class<?> settingsInterface, Object settings) 
    {
    	// The passed settings object is ignored; the current settings are fetched again from the
    	// service by interface.
    	IApplicationSettingsService appSettingsService = OSGiServices.get(IApplicationSettingsService.class);
    	
        this.settings = appSettingsService.get(IAboAdministrationSettings.class);
         super.loadService();
    }


    //***** Abfragen    
    
    @Override
    public boolean isAuthorizedForCharts() {
        return settings == null ? false : settings.isAuthorizedForCharts();
    }

    @Override
    public boolean isAuthorizedForOrderPush() {
    		// Wenn Push Mode geschaltet ist, dann wird ein gültiger Push Abo nur vorgetäuscht
    	if(isPushSimulationMode())
    		return true;
    	
        // The settings flag is required and demo mode must be off, unless simulation mode has
        // already returned true. The ternary binds looser than &&, so a null settings field gives
        // false without asking the argument service.
        return settings == null ? false : settings.isAuthorizedForOrderPush() && 
		       !OSGiServices.get(IArgumentService.class).isDemoMode();
    }

    @Override
    public boolean isAuthorizedForOrderTicker() {
        return settings == null ? false : settings.isAuthorizedForOrderTicker() && 
        	   !OSGiServices.get(IArgumentService.class).isDemoMode();
    }

    @Override
    public String getAboAdministrationLink() {
        return settings == null ? null : settings.getAboAdministrationLink();
    }

    
    @Override
    public Map<String, List<String>> getAllAboProducts() {
        return settings == null ? Collections.EMPTY_MAP : settings.getAllAboProducts();
    }

    @Override
    public List<String> getAboProducts(String aboType) {
        // Without settings, the shared immutable empty list is returned, so callers must not
        // modify the result.
        return settings == null ? Collections.EMPTY_LIST : settings.getAboProducts(aboType);
    }

    @Override
    public boolean isAllowedProductsType(String aboType){
        return settings == null ? false : settings.containsProduct(aboType);
    }
    
    @Override
    public boolean isAllowedProducts(String aboType, String products){
    	// List.equals compares element by element in order against the sorted tokens, so "B;A"
    	// matches a stored [A, B] but not [B, A]. Without settings the stored list is empty, so a
    	// null or empty products string matches.
    	List<String>  prods = getAboProducts(aboType);
    	if(prods!=null)
    		return prods.equals(convertToList(products));
        else 
        	return false;
    }

    @Override
    public boolean isAllowedProduct(String aboType, String product){
    	List<String>  prods = getAboProducts(aboType);
    	// A null list from the settings gives false instead of throwing.
    	return(prods!=null && prods.contains(product));
    }
    
    /**
     * wandelt durch ; getrennte String-Liste in eine sortierte ArrayList<String> um
     * @param value
     * @return
     */
    @Override
    public List<String> convertToList(String value) {
        ArrayList<String> l = new ArrayList<String>();
        if(value!=null){
            // StringTokenizer drops empty tokens, so "B;;A" becomes [A, B]; null input gives an
            // empty list.
            StringTokenizer st = new StringTokenizer(value,";");
            while(st.hasMoreTokens())
                l.add(st.nextToken());
            Collections.sort(l);
        }
        return l;
    }

    
    /**
     * wandelt durch ; getrennte String-Liste mit Bereichen in eine sortierte ArrayList<String> um
     * @param value
     * @return
     */
    @Override
    public List<String> convertToRangeList(String value) {
        ArrayList<String> l = new ArrayList<String>();
        if(value!=null){
            for(String s: value.split(";")){
                // Only a token that splits into exactly two parts is read as a range; split drops
                // trailing empty strings, so "5-" stays the literal "5-".
                String[] bereich = s.split("-");
                if(bereich.length == 2){
                    try {
                        int from = Integer.parseInt(bereich[0].trim());
                        int to = Integer.parseInt(bereich[1].trim());
                        // The range is inclusive: "3-5" adds "3", "4", "5", and a reversed range
                        // such as "5-3" adds nothing.
                        for(int i = from; i<=to ; i++)
                            l.add(String.valueOf(i));
                    }
                    catch(Exception ex){
                        logger.log(1, ex);
                        // A non-numeric range such as "a-b" is logged and kept as the original
                        // token.
                        l.add(s);
                    }
                }
                else
                    l.add(s);
            }
            // Sorting is by string, so "8-10" ends up as [10, 8, 9].
            Collections.sort(l);
        }
        return l;
    }
    
	/**
	 * PushSimulationMode
	 * Wenn Push Mode geschaltet ist, dann wird ein gültiger Push Abo nur vorgetäuscht
	 */
	 
	@Override
	public boolean isPushSimulationMode() {
		try{
			// The flag comes from the comma-separated system property startParams and must equal
			// "-psim" exactly; an absent property gives false.
			String s = System.getProperty("startParams");
			String args[] = null;
			if(s!=null){
				 args = s.split(",");
			}
			for (int i = 0; args != null && i < args.length; i++) 
			{
				if ("-psim".equals(args[i])) {
					return true;
				}
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		return false;
	}





}
