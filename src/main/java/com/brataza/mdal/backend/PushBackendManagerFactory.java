/*
 * Holds the process-wide PushBackendManager and maps numeric backend ids to display names. A
 * BasePushBackendManager is created when the class loads. createPushBackenManager replaces it with
 * an instance created by reflection, so getInstance returns whichever manager was set last.
 */
package com.brataza.mdal.backend;

public class PushBackendManagerFactory
{    
	public static final int BACKEND_MDAL = 0;
	public static final int BACKEND_TELEDATA_MDG = 1;
	public static final int BACKEND_TELEKURS = 2;
	public static final int BACKEND_FINANCIAL_COM = 3;
	public static final int BACKEND_REUTERS_TCT = 4;
	public static final int BACKEND_COMSTOCK = 5;
	public static final int BACKEND_SIMULATOR = 6;

	private static PushBackendManager instance = new BasePushBackendManager();
	
	public static String getBackendName(int backendId) {
		switch (backendId) {
			case BACKEND_MDAL:	
				return "MDAL";
			case BACKEND_TELEDATA_MDG:
				return "MDG";
			case BACKEND_TELEKURS:
				return "Telekurs";
			case BACKEND_FINANCIAL_COM:
				return "Financial.com";
			case BACKEND_REUTERS_TCT:
				return "Reuters TCT";
			case BACKEND_COMSTOCK:
				return "ComStock+";
			case BACKEND_SIMULATOR:
				return "Simulator";
			default:
				// An id without a name here gives a composed text, for example 9 becomes "Unknown
				// Backend: 9".
				return "Unknown Backend: " + backendId;
		}
	}
	
	private PushBackendManagerFactory() {
	    
	}
    public static PushBackendManager getInstance() 
    {
    	return instance;
    }
    
 	public static PushBackendManager createPushBackenManager(String fullyQualifiedClassName) 
        throws InstantiationException, IllegalAccessException, ClassNotFoundException
    {

        Class backEnd = Class.forName(fullyQualifiedClassName);
        // The class needs an accessible no-argument constructor. If it does not implement
        // PushBackendManager, the cast throws and the previous instance stays in place.
        instance = (PushBackendManager) backEnd.newInstance();
		return instance;
    }
}
