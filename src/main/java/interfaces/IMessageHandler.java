package interfaces;

import java.awt.Component;

/**
 * Shows messages, warnings and errors to the user. Every dialog belongs to the window that holds
 * the given owner component; a null owner gives a dialog without a parent window. The NLS variants
 * take a text key and show its translation.
 */
public interface IMessageHandler {

	/**
	 * @return true if messages open a dialog, false if they only go to the status bar
	 */
	boolean showPopupMessage();

	/**
	 * Sets whether messages open a dialog (true) or only go to the status bar (false).
	 */
	void setShowPopupMessage(boolean flag);

	void showMessage(String message, Component owner);

	void showNLSMessage(String message, Component owner);

	void showUserError(String message, Component owner);

	void showNLSUserError(String message, Component owner);

	void showUserError(Exception exception, Component owner);

	void showSystemError(String message, Component owner);

	void showSystemError(Object message, Component owner);

	/**
	 * Shows a system error with a choice of options.
	 *
	 * @return the index of the chosen option, or a negative value if the dialog was closed
	 */
	int showSystemError(Object message, Object[] options, Component owner, Object selectionValue);

	void showNLSSystemError(String message, Component owner);

	void showSystemError(Exception exception, Component owner);

	void showInternalError(Exception e, Component owner);

	void showInternalError(String message, Component owner);

	void showNLSInternalError(String message, Component owner);

	/**
	 * Shows the message as user, system or internal error, after the classification of
	 * ClassifiedException.
	 */
	void showError(String message, Integer classification, Component owner);

	void showNLSError(String message, Integer classification, Component owner);

	/**
	 * Shows the exception as user, system or internal error, after its classification; other
	 * exceptions count as internal errors.
	 */
	void showError(Exception exception, Component owner);

	/**
	 * Shows an information with the stack trace of the exception, if there is one.
	 */
	void showInformation(String message, Exception exception, Component owner);

	/**
	 * @return the dialog title for the classification of the exception
	 */
	String getTitleFor(Exception e);

	/**
	 * Shows a warning with the given options.
	 *
	 * @return true if the first option was chosen
	 */
	boolean showWarningDialog(Object message, String title, Component owner, Object[] options);

	/**
	 * Shows a warning with the given options, the option at defaultOption selected first.
	 *
	 * @return true if the first option was chosen
	 */
	boolean showWarningDialogWithDefaultSelection(Object message, String title, Component owner, Object[] options,
			int defaultOption);

	/**
	 * Shows a warning with OK and Cancel.
	 *
	 * @return true if OK was chosen
	 */
	boolean showWarningDialog(Object message, String title, Component owner);

	boolean showWarningDialog(String message, Component owner);

	/**
	 * Shows a warning with OK only.
	 *
	 * @return true if OK was chosen, false if the dialog was closed
	 */
	boolean showWarningDialogWithoutCancel(Object message, String title, Component owner);

	void showInformationDialog(String message, Component owner);

	void showInformationDialog(Object[] message, Component owner);

	void showInformationDialog(String message, String title, Component owner);
}
