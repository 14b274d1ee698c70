package printer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.ServiceUIFactory;
import javax.print.StreamPrintService;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.PrintServiceAttribute;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.event.PrintJobAdapter;
import javax.print.event.PrintJobEvent;
import javax.print.event.PrintServiceAttributeListener;

/**
 * Stands in for a printer, of which there is none here: a print service that writes each print
 * job's pages as PostScript to a new file printout-N.ps in the user's home folder (N the first
 * number not taken). The JDK's own PostScript stream print service does the writing; this
 * service offers what that one offers, under its own name.
 */
public class FilePrinter implements PrintService
{
    static final String NAME = "Stand-in printer (PostScript file)";
    private static final String POSTSCRIPT = DocFlavor.BYTE_ARRAY.POSTSCRIPT.getMimeType();

    /** the JDK's PostScript service over no file, for what the printer offers */
    private final StreamPrintService offer = postScript(OutputStream.nullOutputStream());

    private static StreamPrintService postScript(OutputStream out)
    {
        return StreamPrintServiceFactory.lookupStreamPrintServiceFactories(DocFlavor.SERVICE_FORMATTED.PAGEABLE, POSTSCRIPT)[0]
                .getPrintService(out);
    }

    /**
     * A job of the JDK's PostScript service that prints into the next free file printout-N.ps,
     * closed when the job has ended (completed, failed or cancelled); into no file if none can be
     * made.
     */
    @Override
    public DocPrintJob createPrintJob()
    {
        File file = nextFile();
        OutputStream opened;
        try
        {
            opened = new FileOutputStream(file);
        }
        catch (IOException e)
        {
            System.err.println("Cannot write " + file + ": " + e);
            opened = OutputStream.nullOutputStream();
        }
        final OutputStream out = opened;
        DocPrintJob job = postScript(out).createPrintJob();
        job.addPrintJobListener(new PrintJobAdapter()
        {
            @Override
            public void printJobCompleted(PrintJobEvent event)
            {
                close("Printed to ");
            }

            @Override
            public void printJobFailed(PrintJobEvent event)
            {
                close("Printing failed, part written to ");
            }

            @Override
            public void printJobCanceled(PrintJobEvent event)
            {
                close("Printing cancelled, part written to ");
            }

            private void close(String text)
            {
                try
                {
                    out.close();
                    System.out.println(text + file);
                }
                catch (IOException e)
                {
                    System.err.println("Cannot write " + file + ": " + e);
                }
            }
        });
        return job;
    }

    private static synchronized File nextFile()
    {
        File file;
        for (int n = 1; (file = new File(System.getProperty("user.home"), "printout-" + n + ".ps")).exists(); n++)
        {
            // next number
        }
        return file;
    }

    @Override
    public String getName()
    {
        return NAME;
    }

    @Override
    public void addPrintServiceAttributeListener(PrintServiceAttributeListener listener)
    {
    }

    @Override
    public void removePrintServiceAttributeListener(PrintServiceAttributeListener listener)
    {
    }

    @Override
    public PrintServiceAttributeSet getAttributes()
    {
        return offer.getAttributes();
    }

    @Override
    public <T extends PrintServiceAttribute> T getAttribute(Class<T> category)
    {
        return offer.getAttribute(category);
    }

    @Override
    public DocFlavor[] getSupportedDocFlavors()
    {
        return offer.getSupportedDocFlavors();
    }

    @Override
    public boolean isDocFlavorSupported(DocFlavor flavor)
    {
        return offer.isDocFlavorSupported(flavor);
    }

    @Override
    public Class<?>[] getSupportedAttributeCategories()
    {
        return offer.getSupportedAttributeCategories();
    }

    @Override
    public boolean isAttributeCategorySupported(Class<? extends Attribute> category)
    {
        return offer.isAttributeCategorySupported(category);
    }

    @Override
    public Object getDefaultAttributeValue(Class<? extends Attribute> category)
    {
        return offer.getDefaultAttributeValue(category);
    }

    @Override
    public Object getSupportedAttributeValues(Class<? extends Attribute> category, DocFlavor flavor, AttributeSet attributes)
    {
        return offer.getSupportedAttributeValues(category, flavor, attributes);
    }

    @Override
    public boolean isAttributeValueSupported(Attribute attrval, DocFlavor flavor, AttributeSet attributes)
    {
        return offer.isAttributeValueSupported(attrval, flavor, attributes);
    }

    @Override
    public AttributeSet getUnsupportedAttributes(DocFlavor flavor, AttributeSet attributes)
    {
        return offer.getUnsupportedAttributes(flavor, attributes);
    }

    @Override
    public ServiceUIFactory getServiceUIFactory()
    {
        return null;
    }
}
