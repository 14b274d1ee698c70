/*
 * Builds an information dialog that lists version, server, push, user ID and profile details as
 * label/value rows. The constructor lays out the rows through jbInit and fills the servlet URL,
 * UID and profile once. show reloads the version, server and push values from OSGi services each
 * time the dialog is displayed. Subclasses can hide the two push rows by overriding
 * displayOrderPush, which both the layout and the loading code consult.
 */
package com.brataza.brokerage.startrader.gui.dialogs;

import com.brataza.brokerage.startrader.businessmodel.Session;
import com.brataza.brokerage.startrader.gui.ApplicationFrame;
import com.brataza.brokerage.startrader.gui.container.CDialog;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.module.updater.data.configuration.athomedir.ATHomeDirHandler;
import com.brataza.service.bm.marketdata.push.IPushSessionManager;
import com.brataza.service.com.fepush.IFrontEndPushManager;
import com.brataza.service.core.IApplicationSettingsService;
import com.brataza.service.core.IArgumentService;
import com.brataza.service.core.IConfigurationService;
import com.brataza.service.core.settings.Version;
import com.brataza.service.core.settings.VersionBuildNumber;
import com.brataza.util.Tool;
import com.brataza.util.nls.NLS;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class AboutDialog extends CDialog
{
  private static Logger logger = Logger.getLogger(AboutDialog.class.getName());

  Font dialogFont = new Font("Dialog", Font.PLAIN, 14);

  Font sFont = new Font("SansSerif", Font.PLAIN, 14);

  Insets iLeft = new Insets(5, 10, 5, 5);

  Insets iRight = new Insets(5, 5, 5, 10);

  JPanel mainPanel = new JPanel();

  BorderLayout borderLayout1 = new BorderLayout();

  JPanel infoPanel = new JPanel();

  JButton btOk = new JButton();

  InfoRow version = new InfoRow("Version:");

  InfoRow javaVersion = new InfoRow("Java version:");

  InfoRow serverVersion = new InfoRow("ActiveTrader server:");

  InfoRow backendVersion = new InfoRow("Middleware server:");

  InfoRow orderPush = new InfoRow("OrderPush URL:");

  InfoRow orderPush2 = new InfoRow("Push Server:");

  InfoRow serverUrl = new InfoRow("ActiveTrader URL:");
  
  InfoRow uID = new InfoRow(NLS.getNLS("OnvistaUID") + ":");

  InfoRow clientStormVersion = new InfoRow("Client Storm version:");

  InfoRow atHomeDir = new InfoRow("Used profile:");
  
  JLabel jLabel1 = new JLabel();

  GridBagLayout gridBagLayout1 = new GridBagLayout();

  String info = null;

  JLabel javaVersionLabel = new JLabel();

  JTextField javaVersionField = new JTextField();

  JLabel serverVersionLabel = new JLabel();

  JTextField serverVersionField = new JTextField();

  JLabel backendVersionLabel = new JLabel();

  JTextField backendVersionField = new JTextField();

  /**
   * Construction of an about-dialog
   */
  public AboutDialog(Frame frame, String title, boolean modal)
  {
    super(frame, title, modal);
    try
    {
      // The layout has to exist before pack sizes the window and centerOnScreen positions it; the
      // servlet URL is filled in only after packing and centering.
      jbInit();
      pack();
      Tool.centerOnScreen(this);
      serverUrl.setValue(OSGiServices.get(IArgumentService.class).getServletUrl());
    }
    catch (Exception e)
    {
      AboutDialog.logger.log(1, e);
    }
  }

  /**
   * Contruction of the about dialog with default values
   */
  public AboutDialog()
  {
    // The owner is the application frame, the title is read from the "application.title"
    // configuration key, and the dialog is modal.
    this(ApplicationFrame.getInstance(),
            OSGiServices.get(IConfigurationService.class).getString("application.title"), true);
  }

  /**
   * rows is a one-element array used as a row counter shared across calls. Each call puts the
   * label in column 0 and the value in column 1 of row rows[0], then advances the counter. The
   * value column takes all extra width (weightx 1.0) and is padded 300 pixels wider.
   */
  void addInfo(InfoRow row, int[] rows)
  {
    infoPanel.add(row.label, new GridBagConstraints(0, rows[0], 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
            GridBagConstraints.NONE, iLeft, 0, 0));
    infoPanel.add(row.valueField, new GridBagConstraints(1, rows[0], 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
            GridBagConstraints.HORIZONTAL, iRight, 300, 0));
    rows[0]++;
  }

  /**
   * Initialization of the layout
   */  
  void jbInit() throws Exception
  {
    btOk.setText(NLS.getNLS("GLOBAL.OK"));
    btOk.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        closeDialog(e);
      }
    });
    
    // The UID is read once, when the dialog is built, and is not refreshed on later shows.
    uID.setValue(OSGiServices.get(IPushSessionManager.class).getOnVistaUID());

    setResizable(false);
    jLabel1.setText(NLS.getNLS("company"));
    infoPanel.setLayout(gridBagLayout1);
    mainPanel.setLayout(borderLayout1);
    mainPanel.add(getTitleBar(), BorderLayout.NORTH);
    mainPanel.add(infoPanel, BorderLayout.CENTER);
    this.getContentPane().add(mainPanel);

    // The counter starts at 1 because row 0 holds an empty spacer label whose 10-pixel top inset
    // pushes the info rows down.
    int info[] = new int[]
    {
      1
    };
    infoPanel.add(new JLabel(), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
            GridBagConstraints.NONE, new Insets(10, 10, 5, 5), 0, 0));

    addInfo(version, info);
    addInfo(javaVersion, info);
    addInfo(serverVersion, info);
    addInfo(backendVersion, info);
    addInfo(serverUrl, info);
    // loadVersionInfo checks displayOrderPush again when filling values, so an override should
    // always return the same answer.
    if (displayOrderPush())
    {
      addInfo(orderPush, info);
      addInfo(orderPush2, info);
    }
    addInfo(uID, info);
    addInfo(clientStormVersion, info);
    atHomeDir.setValue(ATHomeDirHandler.getInstance().getWorkDir());
    addInfo(atHomeDir, info);
   
    // The company label and the OK button each span both columns in the next two rows. With the
    // push rows shown, the 10 info rows use rows 1–10, so the label lands in row 11 and the button
    // in row 12. Without the push rows they land in rows 9 and 10.
    infoPanel.add(jLabel1, new GridBagConstraints(0, info[0]++, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER,
            GridBagConstraints.NONE, new Insets(14, 0, 0, 0), 0, 0));
    infoPanel.add(btOk, new GridBagConstraints(0, info[0]++, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER,
            GridBagConstraints.NONE, new Insets(11, 0, 16, 0), 0, 0));

    registerGlobalStandards(btOk, null);
  }

  /**
   * Let subclasses override to prevent the display of the order push url.
   * 
   * @return Should the order push url be displayed
   */
  public boolean displayOrderPush()
  {
    return true;
  }

  /**
   * Does as it sounds - shows the dialog.
   */
  @Override
  public void show()
  {
    // Values are reloaded before super.show, so the dialog appears with current data each time it
    // opens.
    loadVersionInfo();
    super.show();
  }

  /**
   * This method is used to load version Information about the product
   */
  private void loadVersionInfo()
  {
    // "-" is the fallback when no settings service is registered; otherwise the service's values
    // are used as returned.
    String sVersion = "-";

    String versionBuildNumber;
    IApplicationSettingsService dataService = OSGiServices.get(IApplicationSettingsService.class);
    if (dataService != null)
    {
      sVersion = dataService.getValue(Version.class);
      versionBuildNumber = dataService.getValue(VersionBuildNumber.class);
    } else
    {
      versionBuildNumber = "-";
    }
    // Without the settings service this yields "- build:-".
    version.setValue(sVersion + " " + "build:" + versionBuildNumber);

    javaVersion.setValue(System.getProperty("java.version"));

    String verServer = OSGiServices.get(Session.class).getServerVersion();
    String verServerStr;
    // The server name follows the version only when the version is non-empty; otherwise the name
    // is shown alone.
    if (verServer != null && verServer.length() > 0)
    {
      verServerStr = verServer + " " + OSGiServices.get(Session.class).getServerName();
    }
    else
    {
      verServerStr = OSGiServices.get(Session.class).getServerName();
    }

    serverVersion.setValue(verServerStr);
    backendVersion.setValue(OSGiServices.get(Session.class).getBackendVersion());
    if (displayOrderPush())
    {
      // When no push manager service is registered, the push rows keep their previous text, which
      // is empty on first display.
      if((IFrontEndPushManager) OSGiServices.get(IFrontEndPushManager.class) != null)
      {
        String sResult = OSGiServices.get(IFrontEndPushManager.class).getRealServerNameForDisplay();
        logger.log(4, "AboutDialog:OrderPushURL: " + OSGiServices.get(IFrontEndPushManager.class).getRealServerNameForDisplay());
        // The display string is split just after the "(STORM);" marker. For "a(STORM); b", the
        // first row gets "a(STORM);" and the second gets "b", because one character after the
        // marker is skipped.
        String[] resultArray = splitOnMarker(sResult, "(STORM);");
        if (resultArray != null && resultArray.length == 2)
        {
          orderPush.setValue(resultArray[0]);
          orderPush2.setValue(resultArray[1]);
        }
        else
        {
          // If splitOnMarker returns null (no marker, or empty input), the whole string goes to
          // the first row and the second row is left unchanged.
          orderPush.setValue(sResult);
        }
      }
    }
    
    // A fixed literal is used here rather than a value read from a service.
    clientStormVersion.setValue("1.16.0");
    logger.log(4, "AboutDialog:ClientStorm: 1.16.0");
  }

  /**
   * Divides the input String Result into two Strings
   * 
   * @param result Input String
   * @param markOfDivision The identifier when to divide the String
   * @return An Array of the result String split into two Strings
   */
  private static String[] splitOnMarker(String result, String markOfDivision)
  {
    // Returns null when either string is null or empty, or when the marker is absent; the caller
    // treats null as "no split".
    if (result != null && (!"".equals(result)) && markOfDivision != null && (!"".equals(markOfDivision)))
    {
      int index = result.indexOf(markOfDivision);
      if (index > -1)
      {
        int posOfDivision = index + markOfDivision.length();
        String serverString = result.substring(0, posOfDivision);
        // Math.min handles a marker that ends the string: for "x(STORM);" the second part is ""
        // rather than an out-of-range substring.
        String pushInfo = result.substring(Math.min(posOfDivision + 1, result.length()), result.length());
        String[] returnStrings = new String[2];
        returnStrings[0] = serverString;
        returnStrings[1] = pushInfo;
        return returnStrings;
      }
    }
    return null;
  }

  /**
   * This class represents one row of information in the about dialog
   */
  private class InfoRow
  {
    
    /**
     * The name of this row
     */
    protected JLabel label = new JLabel();

    /**
     * The value value information related to this row
     */
    protected JTextField valueField = new JTextField();

    /**
     * The Construction of the InfoRow
     */
    public InfoRow(String text)
    {
      // The fonts are fields of the enclosing dialog. They are initialized before the InfoRow
      // fields because instance initializers run in declaration order and they are declared
      // earlier.
      label.setFont(dialogFont);
      label.setText(text);

      valueField.setFont(sFont);
      // Without a border and with editing off, the value looks like plain text but can still be
      // selected and copied.
      valueField.setBorder(null);
      valueField.setEditable(false);

    }

    public void setValue(String value)
    {
      valueField.setText(value);
    }

    public String getValue()
    {
      return valueField.getText();
    }
  }

}
