package com.brataza.mdal.backend.core;

import com.brataza.mdal.backend.MdalDataObject;
import com.brataza.mdal.backend.MdalDataRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * A BackendRequest describes which fields a backend request provides and which
 * parameters it requires, and creates the request strings sent to the backend.
 */
public abstract class BackendRequest {
	public static final int EXEC_MODE_SINGLE=1;
	public static final int EXEC_MODE_ARRAY=2;
	
	int[] requestedFields;
	int[] requestedParameters;
		
	/**
	 * Maps between MDaL field names and backend field names in both directions.
	 */
	protected HashMap mapFieldnameToBackendMap = null;
	protected HashMap mapFieldnameToMdalMap= null;
	protected String[] providedAttributeNames = null;
	
	/**
	 * defines how data is requested from this backend.
	 */
	public int getExecutionMode() {
		// Always EXEC_MODE_ARRAY unless a subclass overrides it.
		return EXEC_MODE_ARRAY;
	}
	
	/**
	 * Fills both field name maps from pairs of MDaL field name and backend field name.
	 */
	protected static void initFieldMapping(String[][] mappings, HashMap fieldnameToBackendMap, HashMap fieldnameToMdalMap) {
		// Each row is {mdalName, backendName}. A name repeated in either column overwrites the
		// earlier entry in that map.
		for(int counter=0;counter<mappings.length; counter++) {
			fieldnameToBackendMap.put(mappings[counter][0], mappings[counter][1]);
			fieldnameToMdalMap.put(mappings[counter][1], mappings[counter][0]);
		}
	}

	public String[] getProvidedAttributeNames() {
		return providedAttributeNames;
	}
	
	public String mapFieldName(String backendFieldname) {
		// A name without a mapping, or a request with no map at all, is returned unchanged. The
		// reverse lookup below follows the same rule.
		if(mapFieldnameToMdalMap!=null) {
			String ret = (String) mapFieldnameToMdalMap.get(backendFieldname);
			if(ret!=null)
				return ret;
		}
		return backendFieldname;
	}
	
	public String mapFieldNameToBackendName(String mdalFieldname) {
		if(mapFieldnameToBackendMap!=null) {
			String ret = (String)mapFieldnameToBackendMap.get(mdalFieldname);
			if(ret!=null)
				return ret;
		}
		return mdalFieldname;
	}
	
	/**
	 * creates a request providing the given fields and requiring the given parameters.
	 * 
	 * @param fields
	 * @param parameters
	 */
	public BackendRequest(int[] fields, int[] parameters) {
		requestedFields=fields;
		requestedParameters=parameters;
	}
	
	/**
	 * Leaves fields and parameters null. isFieldProvided then throws until setFields is called,
	 * while isValidForRequest treats both as no constraint.
	 */
	public BackendRequest() {
		requestedFields=null;
		requestedParameters=null;
	}
	
	/**
	 * checks if the field (list) is provided by this request.
	 * 
	 * @param fieldId
	 * @return <code>true </code> if this request provides data for the field stated
	 * <code>false </code> otherwise
	 */
	public boolean isFieldProvided(int fieldId) {
		for(int counter=0;counter<requestedFields.length;counter++) {
			if(requestedFields[counter]==fieldId) {
				return true;
			}
		}
		return false;
	}
	/**
	 *  returns true if errors of this request may be ignored.
	 */
	public boolean isErrorIgnorable() {
		return false;
	}
	
	/**
	 * returns true if all fields of this request are requested by the given request
	 * and all parameters required by this request are set.
	 * 
	 * @param request
	 * @return
	 */
	public boolean isValidForRequest(MdalDataRequest request) {
		boolean ret = true;
		
		// A null array imposes no constraint, so a request with neither fields nor parameters is
		// valid for any data request. Both loops stop at the first unmet field or parameter.
		if(requestedFields!=null)
		for(int counter=0; counter<requestedFields.length && ret; counter++) {
			ret=ret && request.isFieldRequested(requestedFields[counter]);
		}
		if(ret && requestedParameters!=null) {
			for(int counter=0; counter<requestedParameters.length && ret; counter++) {
				ret=ret && request.getParameter(requestedParameters[counter])!=null;
			}
		}
		return ret;
	}
	
	/**
	 * returns the list of fields this BackendRequest would return for the given
	 * MdalDataRequest. If parameters were required in this BackendRequest that
	 * are not set in the MdalDataRequest, nothing is returned.
	 * 
	 * returns a zero length ArrayList if nothing can be requested
	 * 
	 * @param request
	 * @return
	 */
	public ArrayList providedFieldsForRequest(MdalDataRequest request) {
		ArrayList ret = new ArrayList();
		// Example: fields {1, 2}, no required parameters and requested fields [2, 3] give [2]. If
		// no fields are requested, the result is empty.
		if(request.getFields()!=null && request.getFields().size()>0) {
			boolean allRequiredParametersProvided=true;
			
			// Required parameters count as missing when the data request has no parameters at all.
			if(requestedParameters!=null && requestedParameters.length>0) {
				allRequiredParametersProvided=false;
				
				if(request.getParameters()!=null && request.getParameters().size()>0) {
					allRequiredParametersProvided=true;
					for(int counter=0; allRequiredParametersProvided && counter<requestedParameters.length; counter++) {
						allRequiredParametersProvided= allRequiredParametersProvided && request.getParameter(requestedParameters[counter])!=null;
					}
				}
			}
			
			if(allRequiredParametersProvided) {
				for(Iterator ii = request.getFields().iterator(); ii.hasNext();) {
					// Elements of getFields() must be Integer. The value is unboxed for
					// isFieldProvided.
					Integer c = (Integer)ii.next();
					if(isFieldProvided(c)) {
						ret.add(c);
					}
				}			
			}
		}
		return ret;
	}
	
	/**
	 * returns the strings to be sent to the backend for the given request.
	 * 
	 * @param request request initiated by the application
	 * @return backend request as string
	 */
	public abstract String[] createRequestStrings(MdalDataRequest request);
	/**
	 * The default implementation returns the value unchanged; subclasses may
	 * convert it.
	 *
	 * @param attribute attribute as known by the MDAL
	 * @param value value from the provider
	 * @param resultSet data object
	 * @return returns the value
	 */
	public Object mapValue(String attribute, Object value, MdalDataObject resultSet) {
		return value;
	}
	
	/**
	 * variant that also receives the attribute id; returns the value unchanged by default.
	 */
	public Object mapValue(String backendAttribute, int attributeId, Object value, MdalDataObject resultSet) {
		return value;
	}
	
	public int[] getFields() {
		return requestedFields;
	}
	public void setFields(int[] fields) {
		this.requestedFields = fields;
	}
	public int[] getParameters() {
		return requestedParameters;
	}
	public void setParameters(int[] parameters) {
		this.requestedParameters = parameters;
	}
}
