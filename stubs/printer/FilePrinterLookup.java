package printer;

import javax.print.DocFlavor;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.AttributeSet;

/**
 * Stands in for the printers of the machine, of which there are none here: registered with the
 * JDK's print service lookup (META-INF/services/javax.print.PrintServiceLookup under
 * stubs/resources), it offers the one FilePrinter, which writes each print job's pages to a
 * PostScript file.
 */
public class FilePrinterLookup extends PrintServiceLookup
{
    private final PrintService printer = new FilePrinter();

    /**
     * The file printer, if it takes the flavor and the attributes (null for any).
     */
    @Override
    public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes)
    {
        boolean takes = (flavor == null || printer.isDocFlavorSupported(flavor))
                && (attributes == null || printer.getUnsupportedAttributes(flavor, attributes) == null);
        return takes ? new PrintService[] { printer } : new PrintService[0];
    }

    @Override
    public PrintService[] getPrintServices()
    {
        return new PrintService[] { printer };
    }

    @Override
    public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes)
    {
        return new MultiDocPrintService[0];
    }

    @Override
    public PrintService getDefaultPrintService()
    {
        return printer;
    }
}
