/*
 * Text editor component for entering a security code in a table cell, with three ways to resolve
 * the entry. A quick combined search runs only when the text differs from the value last passed to
 * setTextValue. Confirming the search dialog sets the text, requests security info and stops the
 * owning cell editor. A focus-lost trigger resolves the code on a background thread. If the code
 * type cannot be guessed, that thread may start a quick search and wait on this component's
 * monitor until it is notified.
 */
package com.brataza.brokerage.startrader.gui.tables.editors.de;

import com.brataza.brokerage.startrader.businessmodel.ATCodeTypes;
import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.brokerage.startrader.businessmodel.FindSecurityParametersImpl;
import com.brataza.brokerage.startrader.businessmodel.SearchType;
import com.brataza.brokerage.startrader.businessmodel.de.FindSecurityResultDE;
import com.brataza.brokerage.startrader.gui.controls.AbstractSecurityCodeEditor;
import com.brataza.brokerage.startrader.gui.core.CodeSearchManager;
import com.brataza.brokerage.startrader.gui.dialogs.FindSecurityDialog;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.securityinfo.ISecurityInfoManager;
import com.brataza.service.clientcore.csvalues.ICSSecurityCode;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;

import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;

import javax.swing.CellEditor;
import javax.swing.text.JTextComponent;

public class SecurityCodeEditorComponentDE extends AbstractSecurityCodeEditor {

   private static Logger LOGGER = Logger
         .getLogger(SecurityCodeEditorComponentDE.class.getName());

   /**
    * Last value given to setTextValue; doQuickSearch and the focus-lost trigger compare the
    * current text against it to tell whether the user edited it.
    */
   String startText = null;

   /**
    * Owning cell editor, stopped once the search dialog is confirmed.
    */
   CellEditor tce;

   /**
    * Symbol filter applied to the combined search; the short constructor sets "US,DE".
    */
   String symbolFilter = "NONE";

   protected SecurityCodeEditorComponentDE(CellEditor tce) {
      // Defaults to button config 1 and the "US,DE" symbol filter.
      this(tce, 1, "US,DE");
   }

   public SecurityCodeEditorComponentDE(CellEditor tce, int buttonConfig,
         String symbolFilter) {
      super(true, buttonConfig);
      this.tce = tce;
      this.symbolFilter = symbolFilter;
   }

   public boolean isFocusInfoTrigger() {
      return false;
   }
   
   protected SecurityInfoTrigger createSecurityInfoTrigger(){ 
      // The DE trigger does the background code resolution on focus loss.
      return new SecurityInfoTriggerDE();	   
   }
   
   
   public void activatedAsEditorByMouse(MouseEvent event) {
      // user clicked on cell and started editing mode from table:
      // focus the text field and select its whole content
      JTextComponent edit = getEdit();
      if (edit != null) {
         edit.requestFocus();
         edit.selectAll();
      }
   }

   public void doQuickSearch() {
      String searchText = getTextValue();

      // Equal text means nothing was typed since the last setTextValue, so no search request is
      // sent.
      if (searchText.equals(startText)) {
         // we didn't change text, we are done.
         return;
      }

      SearchType searchType = SearchType.COMBINED_SEARCH;
      searchType.setSymbolFilter(symbolFilter);

      // setup parameters for a combined search
      FindSecurityParametersImpl params = new FindSecurityParametersImpl(
            searchText, null, searchType);

      // Results arrive through codeSearchCallback, with this component passed as the requester.
      CodeSearchManager.getCodeSearchManager().requestSecuritySearch(this,
            params, 1, false, null,
            codeSearchCallback);

   }

   public void setTextValue(String newVal) {
      super.setTextValue(newVal);
      // Resetting the baseline here means text set by code, such as a dialog result, never
      // triggers a quick search on its own.
      startText = newVal;
   }

   protected void searchDialogConfirmed(FindSecurityDialog sd) {
      // take over the chosen security and request its info, then finish editing
      FindSecurityResultDE result = (FindSecurityResultDE) sd.getResult();
      if (result != null) {
         ICSSecurityCode code = result.getSecurityCode();
         String codeType = result.getSecurityCodeType().getSystemValue();
         if (!CSValueHelper.checkForNull(code)) {
            // This also resets startText, so a later quick search on this same code is skipped.
            setTextValue(code.getLocalizedValue());

            // Info is only requested when a callback is set; the request runs with priority 2.
            if (this.securityInfoCallback != null) {
               OSGiServices.get(ISecurityInfoManager.class).requestSecurityInfo(
                     OSGiServices.get(ISecurityInfoManager.class)
                     .createSecurityData(code.getSystemValue(), codeType, "S"),
                     securityInfoCallback,
                     2);
            }
         }

      }
      // Editing stops in every case, including a null result or a null-valued code.
      tce.stopCellEditing();
   }

   protected class SecurityInfoTriggerDE extends
         AbstractSecurityCodeEditor.SecurityInfoTrigger {

      protected SecurityInfoTriggerDE() {
         super();
      }

      public void focusLost(FocusEvent e) {

         // resolve the entered code in the background; without a callback
         // nothing is done
         new Thread() {
            @Override
            public void run() {

               // Checked inside the thread, so the callback's value at run time is what counts.
               if (securityInfoCallback == null) {
                  // do nothing, callback is not set yet.
                  return;
               }

               String searchText = getTextValue();
               // Empty text skips resolution and falls through to report null.
               if (searchText.length() > 0) {

                  try {
                     // Parses the entered text as a localized CS value so its system value can be
                     // used to guess the code type.
                     CSValue codeValue = OSGiServices.get(
                           ICSValueFactory.class).getCSValueObject(56);
                     codeValue.setLocalizedValue(searchText);

                     String codeType = OSGiServices.get(ATCodeTypes.class)
                           .guessSecurityCodeType(codeValue.getSystemValue());
                     // No type could be guessed from the text, so a quick search is used to pick a
                     // concrete security and the type is guessed again.
                     if (codeType == null) {

                        // start codesearch to find fitting code type
                        try {
                           // doQuickSearch starts no search while the text equals startText
                           boolean searchStarted = !searchText.equals(startText);
                           doQuickSearch();
                           // wait for search results to come in
                           synchronized (SecurityCodeEditorComponentDE.this) {
                              // Waits only if a search was actually started; otherwise no result
                              // would arrive to wake the thread.
                              if (searchStarted) {
                                 SecurityCodeEditorComponentDE.this.wait();
                              }
                           }
                        } catch (Exception ex) {
                           LOGGER.log(1, ex);
                        }
                        // Re-reads the text, because the search result may have replaced what the
                        // user typed.
                        codeValue.setLocalizedValue(getTextValue());

                        codeType = OSGiServices.get(ATCodeTypes.class)
                              .guessSecurityCodeType(codeValue.getSystemValue());

                     }

                     // The code type may still be null here if the second guess also failed; it is
                     // passed on unchanged, with priority 6.
                     OSGiServices.get(ISecurityInfoManager.class).requestSecurityInfo(
                           OSGiServices.get(ISecurityInfoManager.class)
                           .createSecurityData(codeValue.getSystemValue(),
                                 codeType, null), securityInfoCallback,
                           6);
                     // Returns so that a successful request is not followed by a null report.
                     return;
                  } catch (CSValueException ex) {
                  }
               }
               // Reached on empty text or a CSValueException, so the callback is always told
               // something.
               securityInfoCallback.securityInfoReceived(null);
            };
         }.start();

      }

   }
}
