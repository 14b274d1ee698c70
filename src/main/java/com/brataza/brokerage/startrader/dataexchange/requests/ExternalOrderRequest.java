/*
 * Handles one external order request and answers it with a reply Document. The shared converter
 * chain builds an order from the request element. Unless configured off, a modal dialog on the
 * Swing thread asks for confirmation. The configured variant then puts the order into an order
 * editor panel, adds it as a predefined order draft, or executes it at once. The reply carries
 * RESULT and an optional ERROR_MESSAGE. Each handled request also appends a CRC32-checked record,
 * plus the request and reply XML, to a log file that is opened once in append mode.
 */
package com.brataza.brokerage.startrader.dataexchange.requests;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.Order;
import com.brataza.brokerage.startrader.businessmodel.OrderController;
import com.brataza.brokerage.startrader.businessmodel.formaters.IFormaterFactory;
import com.brataza.brokerage.startrader.dataexchange.DataExchangeException;
import com.brataza.brokerage.startrader.dataexchange.ExternalOrderResource;
import com.brataza.brokerage.startrader.dataexchange.IPInterface;
import com.brataza.brokerage.startrader.dataexchange.requests.converter.CashQuotationConverter;
import com.brataza.brokerage.startrader.dataexchange.requests.converter.ClearingAccountNumberConverter;
import com.brataza.brokerage.startrader.dataexchange.requests.converter.ConvertVariant;
import com.brataza.brokerage.startrader.dataexchange.requests.converter.DrippingQuantityConverter;
import com.brataza.brokerage.startrader.dataexchange.requests.converter.LimitAddendConverter;
import com.brataza.brokerage.startrader.dataexchange.requests.converter.LimitQuotationConverter;
import com.brataza.brokerage.startrader.dataexchange.requests.converter.LimitStopConverter;
import com.brataza.brokerage.startrader.dataexchange.requests.converter.OrderActionConverter;
import com.brataza.brokerage.startrader.dataexchange.requests.converter.OrderTypeConverter;
import com.brataza.brokerage.startrader.dataexchange.requests.converter.RequestConverter;
import com.brataza.brokerage.startrader.dataexchange.requests.converter.SecurityNominalConverter;
import com.brataza.brokerage.startrader.dataexchange.requests.converter.SecurityWknConverter;
import com.brataza.brokerage.startrader.dataexchange.requests.converter.StockExchangeIDConverter;
import com.brataza.brokerage.startrader.dataexchange.requests.converter.ValidityDateConverter;
import com.brataza.brokerage.startrader.dataexchange.requests.converter.ValidityTypeConverter;
import com.brataza.brokerage.startrader.gui.ApplicationFrame;
import com.brataza.brokerage.startrader.gui.actions.IOrderConverterInClientCore;
import com.brataza.brokerage.startrader.gui.actions.OpenOrderAddAction;
import com.brataza.brokerage.startrader.gui.core.Desk;
import com.brataza.brokerage.startrader.gui.core.IOrderEditorPanel;
import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.core.OperationResult;
import com.brataza.brokerage.startrader.gui.core.PanelManager;
import com.brataza.brokerage.startrader.gui.dialogs.OrderConfirmDialog;
import com.brataza.brokerage.startrader.gui.winterface.CsWInterface;
import com.brataza.brokerage.startrader.util.config.GlobalConf;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.module.updater.data.configuration.athomedir.ATHomeDirHandler;
import com.brataza.service.bm.ordering.IPredefinedOrderDraft;
import com.brataza.service.bm.ordering.IPredefinedOrdersService;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.util.ClassResolver;
import com.brataza.util.nls.NLS;
import com.extensions.xml.DomHelper;

import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.zip.CRC32;

import javax.swing.SwingUtilities;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class ExternalOrderRequest extends BaseRequest {

private static Logger logger = Logger.getLogger(ExternalOrderRequest.class.getName());

	private static final String ENCODING = "UTF-8";

	/**
	 * Replaced by a new anonymous action on every executeOrder call.
	 */
	private static OpenOrderAddAction orderAddAction = null;

	/**
	 * One instance shared by all requests: executeOrder sets its order, and showOrderInPanel
	 * registers it as the order source.
	 */
	private static ExternalOrderResource orderResource = new ExternalOrderResource();

	/**
	 * Opened on the first logged request and reused afterwards; its monitor also serialises the
	 * writing of records.
	 */
	private static FileOutputStream logStream = null;

	/**
	 * CR LF, written between the record line, the request XML and the reply XML.
	 */
	private static final byte[] NEWLINE = { 0x0D, 0x0A };

	protected static final String LOG_FILE_NAME = "EAPI.log";

	/**
	 * Read by makeOrder; declaring it here hides the instance field of BaseRequest.
	 */
	protected static ConvertVariant[] converters = null;

	static {
		init();
	}

	private ExternalOrderRequest() {
	}

	public static BaseRequest getInstance() {
		return new ExternalOrderRequest();
	}

	public static void init() {
		// makeOrder runs the converters in this array order, and the boolean marks a converter as
		// required: here only the first three are. Four converters come from ClassResolver and are
		// cast to RequestConverter instead of being constructed directly.
		converters = new ConvertVariant[] {
				new ConvertVariant(new OrderTypeConverter(), true),
				new ConvertVariant(new SecurityWknConverter(), true),
				new ConvertVariant(new SecurityNominalConverter(), true),
				new ConvertVariant(new StockExchangeIDConverter(), false),
				new ConvertVariant((RequestConverter) ClassResolver
						.getObject(LimitStopConverter.class), false),
				new ConvertVariant(new LimitQuotationConverter(), false),
				new ConvertVariant((RequestConverter) ClassResolver
						.getObject(LimitAddendConverter.class), false),
				new ConvertVariant((RequestConverter) ClassResolver
						.getObject(CashQuotationConverter.class), false),
				new ConvertVariant(new ValidityDateConverter(), false),
				new ConvertVariant(new ValidityTypeConverter(), false),
				new ConvertVariant(new ClearingAccountNumberConverter(), false),			
				new ConvertVariant(new OrderActionConverter(), false),
				new ConvertVariant((RequestConverter) ClassResolver .getObject(DrippingQuantityConverter.class), false) };
	}

	private static void beep() {
		Toolkit.getDefaultToolkit().beep();
	}
	
	/**
	 * Only posts the fill to the Swing event thread and returns at once. requestResult is left
	 * unchanged, so the reply keeps its default result "OK".
	 */
	private static synchronized void scheduleOrderFill(final BaseOrder order,
			RequestResult requestResult) throws Exception {
		
		SwingUtilities.invokeLater(new Runnable() {
			BaseOrder order;
			
			// Stores the order in the anonymous class and returns this, so the call chain passes
			// the prepared Runnable to invokeLater.
			protected Runnable withOrder(BaseOrder order_){this.order = order_; return this;};

			public void run() 
			{
				showOrderInPanel(order);
			}
		}.withOrder(order));
	}

	/**
	 * Walks the editors from last to first, and every panel whose input is agreeable receives the
	 * order. idx therefore ends at the lowest such index: with agreeable panels 1 and 3, both are
	 * filled and panel 1 is selected and focused. The beep sounds even when no panel qualifies.
	 */
	private static void showOrderInPanel(BaseOrder order) 
	{
        int idx=-1;
        List lst = ((PanelManager)OSGiServices.get(IPanelManager.class)).getOrderEditors();		IOrderEditorPanel panel = null;
		for (int i=lst.size()-1; i>=0; i--)
		{
			panel = (IOrderEditorPanel) lst.get(i);
			if (panel != null && panel.isInputAgreeable())
			{
				idx=i;
				synchronized (panel)
				{
					panel.setOrder(order);
					order.getOrderActionPath().setOrderSource(orderResource);
					order.getOrderActionPath().setOrderAction("AZ");
				}
			}

		}
		if (idx>=0)
		{
			OSGiServices.get(IPanelManager.class).selectPanel(((IOrderEditorPanel) lst.get(idx)).getAsBasePanel(),false);
			((IOrderEditorPanel) lst.get(idx)).setComponentFocus(3);
		}
		beep();
	}

	/**
	 * Converts the order to a draft and stores it while holding the BusinessModel lock.
	 * requestResult is not touched, so the reply says "OK".
	 */
	public static synchronized void addPredefined(final BaseOrder order,RequestResult requestResult)
	throws Exception
	{
		synchronized (BusinessModel.getInstance())
		{
			IPredefinedOrderDraft draft = OSGiServices.get(IOrderConverterInClientCore.class).convertToPredefinedOrderDraft(order);
			OSGiServices.get(IPredefinedOrdersService.class).addPredefinedOrder(draft);
		}
		beep();
	}

	public static synchronized void executeOrder(final BaseOrder order, RequestResult requestResult, String information)
	throws Exception
	{
		{
			// The action reads the order from the shared resource, so the order must be set before
			// the action is built.
			orderResource.setOrder(order);
			orderAddAction = new OpenOrderAddAction(orderResource, information) {
				@Override
				public boolean checkActionScope() {
					return true;
				}
				// executes the order add action synchronously
				@Override
				protected boolean runMultiThreaded() {
					return false;
				}
			};
			// When the action is not executable the result is "BUSY" and nothing is run.
			if (orderAddAction.isExecutable()) {
				orderAddAction.actionPerformed(new ActionEvent(
						ApplicationFrame.getInstance(), 0, ""));
				try {
					// Maps OP_OK to "OK" and OP_CANCELED to "CANCEL"; every other code gives
					// "ERROR".
					switch (orderAddAction.getResult()) {
					case OperationResult.OP_OK: {
						requestResult.result = "OK";
						break;
					}
					case OperationResult.OP_CANCELED: {
						requestResult.result = "CANCEL";
						break;
					}
					default: {
						requestResult.result = "ERROR";
						break;
					}
					}
					// The success message is copied for every outcome and becomes ERROR_MESSAGE in
					// the reply whenever it is non-empty.
					requestResult.errorMessage = orderAddAction
							.getSuccessMessage();
					requestResult.dateTime = OSGiServices.get(IFormaterFactory.class).getTimeAndDate(
									orderAddAction.getRequestExecutionDateTime());
				} catch (Exception e) {
					logger.log(1, e);
				}
			} else {
				requestResult.result = "BUSY";
			}
		}
		beep();
	}

	/**
	 * Builds the dialog with a throwaway Frame as owner. Because the dialog is modal, show blocks
	 * until it closes, and it runs while holding the IPInterface instance lock. Only a modal
	 * result of 1 counts as confirmed.
	 */
	private static boolean confirmOrderDialog(final BaseOrder order,
			String information) throws Exception {
		boolean res = false;
		Frame frame = new Frame();
		OrderConfirmDialog dlg = new OrderConfirmDialog(order, frame);
		dlg.getTitleBar().setInfoIcon(GlobalConf.getImageIcon("External"));
		dlg.pack();
		Desk.centerScreen(dlg);
		CsWInterface.setOnTop(dlg);
		dlg.setModal(true);
		dlg.setTitle(information);
		synchronized (IPInterface.getInstance()) {
			dlg.show();
			dlg.dispose();
			frame.dispose();
		}
		if (dlg.getModalResult() == 1)
			res = true;
		return res;
	}

	/**
	 * Starts from the default order of OrderController and lets each converter fill it from el. A
	 * required converter that returns false raises the absent-value error naming its value; a
	 * false from an optional converter is ignored.
	 */
	public static BaseOrder makeOrder(Element el, BaseRequest request)
			throws DataExchangeException {
		Order newOrder = OSGiServices.get(OrderController.class).createDefaultOrder();
		BaseOrder order = (BaseOrder) newOrder;

		for (int i = 0; i < converters.length; i++) {
			boolean res = converters[i].getConverter().convert(order, el,
					request);

			if (converters[i].isRequired() && !res)
				throw new DataExchangeException(
						BaseRequest.getTextAbsent(converters[i].getConverter()
								.getValueName()));
		}
		return order;
	}


	@Override
	public Document proccessDocument(Element el, String orderInfo)
			throws DataExchangeException {
		RequestResult requestResult = new RequestResult();

		// Built before any dialog or logging, so a missing required value throws here and nothing
		// is written to the log file.
		BaseOrder order = ExternalOrderRequest.makeOrder(el, this);

		String method = null;

		GregorianCalendar dtStart = (GregorianCalendar) GregorianCalendar
				.getInstance();

		boolean shouldShow = shouldShowDlg();
		try {
			// Falls back to 1 when the configured value is out of range: 0 or 5 both become 1.
			int orderVariant = OSGiServices.get(IUserConfiguration.class).getInt(
					"external.api.variant", 1);
			if (orderVariant < 1 || orderVariant > 3) {
				orderVariant = 1;
			}

			// When confirmation is refused no action runs, method stays null and the result is
			// "CANCEL".
			if (confirm(order, requestResult, shouldShow,orderVariant)) {
				switch (orderVariant) {
				case 1: {
					method = "ToOrderPanel";
					fillOrderProtected(order, requestResult);
					break;
				}
				case 2: {
					method = "ToPredefined";
					addPredefined(order, requestResult);
					break;
				}
				case 3: {
					method = "ExecuteDirect";
					executeOrder(order, requestResult, orderInfo);
					break;
				}
				}
			}
		} catch (Exception e) {
			logger.log(1, e);
			throw new DataExchangeException(e.getMessage());
		}

		Document doc = DomHelper.createDocument("reply");
		Element root = doc.getDocumentElement();
		root.setAttribute("type", "ExternalOrder");
		Element eleResult = doc.createElement("RESULT");
		eleResult.appendChild(doc.createTextNode(requestResult.result));
		root.appendChild(eleResult);

		if (requestResult.errorMessage != null
				&& requestResult.errorMessage.length() > 0) {
			Element eleError = doc.createElement("ERROR_MESSAGE");
			eleError.appendChild(doc.createTextNode(requestResult.errorMessage));
			root.appendChild(eleError);
		}
		try {
			// The log path is built from the home directory's log location and LOG_FILE_NAME.
			if (logStream == null) {
				String logFileName = ATHomeDirHandler.getInstance().getLogLocation() + File.separator + LOG_FILE_NAME;
				logger.log(3, "Log location: " + logFileName);
				logStream = new FileOutputStream(logFileName, true);
			}
			// Fields: method, orderInfo, shouldShow, start time, execution time and current time,
			// separated by ';'. method prints as "null" when the order was cancelled, and the
			// execution time is "" unless executeOrder set it. getBytes uses the platform default
			// charset.
			byte[] sLog = (method + ";" + orderInfo + ";" + shouldShow + ";"
					+ OSGiServices.get(IFormaterFactory.class).getTimeAndDate(dtStart)
					+ ";" + requestResult.dateTime + ";"
					+ OSGiServices.get(IFormaterFactory.class).getTimeAndDate((GregorianCalendar) GregorianCalendar
							.getInstance())).getBytes();

			// The checksum covers exactly the record bytes and is appended after a ';' as a
			// decimal number.
			CRC32 crc32 = new CRC32();
			crc32.update(sLog);

			synchronized (logStream) {
				logStream.write(sLog);
				logStream.write((";" + crc32.getValue()).getBytes());
				logStream.write(NEWLINE);
				// Writes the whole owner document of the request, not just el. writeToStream
				// strips whitespace-only text nodes from it and from the reply in place, before
				// the reply is returned.
				writeToStream(el.getOwnerDocument(), logStream);
				logStream.write(NEWLINE);
				writeToStream(doc, logStream);
				logStream.write(NEWLINE);
			}
		} catch (Exception e) {
			logger.log(1, e);
		}
		return doc;
	}

	/**
	 * Always returns null; the order reaches the panel later on the event thread.
	 */
	public Object fillOrderProtected(final BaseOrder order, RequestResult result) throws Exception
	{
		Object res = null; 
		scheduleOrderFill(order,result);
		return res;
	}

	/**
	 * The confirmation dialog is shown unless the user configuration turns it off.
	 */
	public boolean shouldShowDlg() {
		return OSGiServices.get(IUserConfiguration.class).getBoolean("external.api.dialog", true);
	}
	/**
	 * Indexed by variant - 1 to form the NLS key of the dialog title, so the order must match
	 * variants 1 to 3.
	 */
	public static final String[] nlsTitles = new String[] { "fill", "predifined",
	"execute" };

	/**
	 * When shouldShow is set, the dialog runs on the Swing thread through invokeAndWait and blocks
	 * the caller, so this must not be called from that thread. One-element arrays carry the answer
	 * and any exception out of the Runnable, and that exception is rethrown on the calling thread.
	 */
	public boolean confirm(final BaseOrder order, final RequestResult requestResult,
			final boolean shouldShow, final int variant) throws Exception {
		final boolean[] result = new boolean[] { false };
		final Exception[] ex = new Exception[] { null };
		if (shouldShow) {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					try {
						beep();
						result[0] = ExternalOrderRequest.confirmOrderDialog(
										order,
										NLS
												.getNLS("external.api.order."
														+ nlsTitles[variant - 1]));
						if (!result[0])
							requestResult.result = "CANCEL";
					} catch (Exception e) {
						ex[0] = e;
						logger.log(1, e);
					}
				}
			});
			if (ex[0] != null)
				throw ex[0];
		} else
			result[0] = true;
		return result[0];
	}

	/**
	 * Inner class with reply defaults: result "OK", no error message and an empty execution time.
	 */
	public class RequestResult {
		public String result = "OK";

		String errorMessage = null;

		String dateTime = "";
	}

	/**
	 * The writer is flushed but not closed, so the shared log stream stays open for the next
	 * writes. Output is encoded as UTF-8.
	 */
	public static void writeToStream(Node xmlNode, OutputStream out)
			throws Exception {
		if (xmlNode instanceof Document)
			stripWhitespace(((Document) xmlNode).getDocumentElement());
		else
			stripWhitespace(xmlNode);

		DOMSource source = new DOMSource(xmlNode);
		Writer writer = new OutputStreamWriter(out, ENCODING);
		StreamResult result = new StreamResult(writer);

		Transformer transformer = TransformerFactory.newInstance()
				.newTransformer();
		transformer.setOutputProperty(OutputKeys.ENCODING, ENCODING);
		transformer.transform(source, result);
		writer.flush();
	}

	/**
	 * Walks the children backwards because removing a node shifts the later indices of the live
	 * NodeList. With children [ws, elem, ws], index 2 is removed, elem is searched recursively,
	 * then index 0 is removed.
	 */
	private static void stripWhitespace(Node n) {
		if (n != null) {
			NodeList childNodes = n.getChildNodes();
			for (int i = childNodes.getLength() - 1; i >= 0; i--) {
				Node child = childNodes.item(i);
				if (child instanceof Text
						&& child.getNodeValue().trim().length() == 0) {
					n.removeChild(child);
				} else {
					stripWhitespace(child);
				}
			}
		}
	}
}
