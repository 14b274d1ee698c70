package com.brataza.service.data;

/**
 * Fehler und Ursache
 * 
 */
public interface IDataError {
	/**
	 * Exception
	 * @return Exception
	 */
	Exception getException();

	/**
	 * Info
	 * @return Info
	 */
	String getMessage();
	
	/**
	 * ErrorCode
	 * @return ErrorCode
	 */
	String getErrorCode();
}
