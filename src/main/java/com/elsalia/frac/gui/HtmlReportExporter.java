/*
 * Writes analysis results into a chosen directory as a set of linked, framed HTML pages, and
 * reports its progress through the Progress interface. generateReport drives each run: it takes
 * the session and data model, reads two colours from the settings, asks for a directory, builds
 * analysisIndices from data.getPaths(), then writes index.html, namespace.html, overview.html and
 * analysis.html, then the per-analysis, per-name-space and per-type pages. The small final methods
 * near the end emit HTML fragments for rows, cells, links and records into a StringBuffer. The
 * static fileCount counts pages for getDone. The cancelled flag, set by advance, is checked
 * between pages and rows. setDepth(2000) must have run before generateReport, because settings is
 * read there.
 */
package com.elsalia.frac.gui;

import com.elsalia.frac.core.FileLocator;
import com.elsalia.frac.core.Formatter;
import com.elsalia.frac.core.Location;
import com.elsalia.frac.core.Parameter;
import com.elsalia.frac.core.Progress;
import com.elsalia.frac.core.SourceFile;
import com.elsalia.frac.core.Stage;
import com.elsalia.frac.core.StatusReporter;
import com.elsalia.frac.core.Unit;
import com.elsalia.frac.options.DisplaySettings;
import com.elsalia.frac.registry.ViewRegistry;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.TreeMap;

import javax.imageio.ImageIO;

/**
 * Only one instance exists: the constructor is private, the static initialiser builds it, and
 * getInstance returns it.
 */
final class HtmlReportExporter extends ReportWriter implements Progress {
    /**
     * Pages written in the current run. It is static, so it is shared rather than per instance;
     * generateReport sets it to zero just before attachObserver, and getDone reports it.
     */
    private static int fileCount = 0;
    /**
     * Set to true when a run ends normally, when it fails with an IOException, or when advance is
     * called; isComplete returns it.
     */
    private boolean finished = false;
    /**
     * Set only by advance and cleared at the start of each run; the page loops test it, so a
     * cancelled run stops early and leaves the files already written in place.
     */
    private boolean cancelled = false;
    /**
     * Static and flipped by every openRow call, so the colour alternation carries on across tables
     * and pages within a run and between runs. It starts true, so the very first row gets the
     * plain background colour.
     */
    private static boolean alternateRow = true;
    private static final Formatter instance;
    /**
     * Maps each element's name to its position in data.getPaths(). Every page name and link
     * takes its number from here. A name that is looked up but absent gives null, and intValue
     * then throws NullPointerException.
     */
    private static Map analysisIndices = null;
    /**
     * Quoted hex colour such as "#ffffff" (quotes included), set by generateReport from settings
     * colour 1; write() places it in each page's BODY tag.
     */
    private static String textColor = "";
    /**
     * Quoted hex colour built the same way from settings colour 0, used as BGCOLOR by write() and
     * by the NOFRAMES body in index.html.
     */
    private static String backgroundColor = "";
    private DisplaySettings settings = null;

    /**
     * Calling prepare here puts the HTML terminators in place as soon as the class loads, through
     * the static initialiser.
     */
    private HtmlReportExporter() {
        prepare();
    }

    /**
     * Reports this exporter as its own single child unit.
     */
    public final List getChildren() {
        return Arrays.asList(new Unit[] { this });
    }

    /**
     * Only message 2000 has an effect. It caches the settings that openRow and generateReport
     * dereference, then registers this formatter.
     */
    public final void setDepth(int i) {
        // Case 2000 falls through to default, so every value returns without effect except 2000.
        switch (i) {
        case 2000:
            settings = context.getConfig();
            ViewRegistry viewregistry;
            (viewregistry = context.getParser())
                    .putModel(3600, this);
        default:
            return;
        }
    }

    /**
     * lineEnd and itemEnd are static fields of ReportWriter, so reset calls this again before each
     * run to restore the HTML values.
     */
    final void prepare() {
        ReportWriter.lineEnd = "<BR>\n";
        ReportWriter.itemEnd = "<P>\n";
    }

    static Formatter getInstance() {
        return instance;
    }

    /**
     * Writing does not happen in this call: the exporter is wrapped in an HtmlReportTask and
     * queued on the current view with runLater.
     */
    public final void reset() {
        prepare();
        context.getParser().getCurrentView().runLater(new HtmlReportTask(this));
    }

    /**
     * Gives two lower-case hex digits per channel with no '#', so Color(255, 128, 0) yields
     * "ff8000".
     */
    private static String toHex(Color color) {
        String s = String.format("%02x", color.getRed());
        String s1 = String.format("%02x", color.getGreen());
        String s2 = String.format("%02x", color.getBlue());
        return (new StringBuffer()).append(s).append(s1).append(s2).toString();
    }

    // Lightens a colour channel, or darkens it when lightening would overflow.
    private static int shiftChannel(int i) {
        // For 100 the result is 150; for 230 the sum 280 exceeds 255, so 180 is returned instead.
        int j;
        if ((j = i + 50) > 255)
            j = i - 50;
        return j;
    }

    /**
     * Writes one page for every entry that is not a name space, visible or not, which matches the
     * type count in getTotal. The name is getGroupIndex() followed by the entry's index position,
     * so group index "2" at position 7 gives "27.html", the target appendCell builds for a type.
     */
    private void writeAnalysisPages(File file) throws IOException {
        List list;
        int j = (list = data.getPaths()).size();
        for (int i = 0; i < j; i++) {
            // Checked before each entry, so after advance the loop stops before the next page is
            // started.
            if (cancelled)
                break;
            SourceFile sourcefile;
            if (!(sourcefile = (SourceFile) list.get(i)).isPackage()) {
                Integer integer = (Integer) analysisIndices.get(sourcefile
                        .getName());
                String s = (new StringBuffer()).append(sourcefile.getGroupIndex())
                        .append(integer.intValue()).append(".html").toString();
                File file1;
                (file1 = new File(file, s)).createNewFile();
                FileWriter filewriter = new FileWriter(
                        file1.getAbsolutePath(), false);
                PrintWriter printwriter = new PrintWriter(
                        new BufferedWriter(filewriter));
                write("Acme Fractality 2.23 - Free Edition System Report",
                        printwriter);
                printwriter.println((new StringBuffer()).append("File: ")
                        .append(sourcefile.getName()).toString());
                printwriter.println("</body>\n");
                printwriter.println(lineEnd);
                printwriter.println("</html>\n");
                printwriter.flush();
                printwriter.close();
                // Counted only after close, so getDone never includes a page still being written.
                fileCount++;
            }
        }
    }

    /**
     * Maps each name to its position in data.getPaths(). If a name occurs twice, the later
     * position overwrites the earlier, so lookups give the last occurrence.
     */
    private Map buildIndex() {
        Map map = new HashMap();
        List list;
        for (int i = 0, size = (list = data.getPaths()).size(); i < size; i++) 
            map.put(((SourceFile) list.get(i)).getName(), new Integer(i));
        return map;
    }

    /**
     * Writes one "_all_" page per visible name space, for example "2_all_7.html", holding every
     * enabled analysis's report for it. These are the pages that namespace.html and appendCell
     * link to for name spaces.
     */
    private void writeSummaryPages(File file) throws IOException {
        List list;
        int j = (list = data.getPaths()).size();
        for (int i = 0; i < j && !cancelled; i++) {
            SourceFile sourcefile;
            if ((sourcefile = (SourceFile) list.get(i)).isVisible()
                    && sourcefile.isPackage()) {
                Integer integer = (Integer) analysisIndices.get(sourcefile
                        .getName());
                String s = (new StringBuffer()).append(sourcefile.getGroupIndex())
                        .append("_all_").append(integer.intValue())
                        .append(".html").toString();
                File file1;
                (file1 = new File(file, s)).createNewFile();
                FileWriter filewriter = new FileWriter(
                        file1.getAbsolutePath(), false);
                PrintWriter printwriter = new PrintWriter(
                        new BufferedWriter(filewriter));
                write("Acme Fractality 2.23 - Free Edition System Report",
                        printwriter);
                printwriter.println(renderRows(sourcefile));
                printwriter.println("</body>");
                printwriter.println("</html>");
                printwriter.flush();
                printwriter.close();
                fileCount++;
            }
        }

    }

    /**
     * Concatenates format(buildReport(...)) for each enabled analysis in list order. A cancel
     * stops the loop, and the partial text is still returned and written.
     */
    private String renderRows(SourceFile sourcefile) {
        List list;
        int j = (list = series.getEnabledAnalyses()).size();
        StringBuffer stringbuffer = new StringBuffer();
        for (int i = 0; i < j && !cancelled; i++) {
            Stage stage;
            stringbuffer.append(format(
                            (stage = (Stage) list.get(i)).buildReport(sourcefile),
                            sourcefile));
        }
        return stringbuffer.toString();
    }

    /**
     * Closes the writer, so it must be the last call made on a page; nothing can follow it on the
     * same writer.
     */
    private static void writeFooter(PrintWriter printwriter) {
        printwriter.println("<FONT size=\"-2\">");
        printwriter.println("<CENTER>");
        printwriter.println("<BR>Created by "
                + "Acme Fractality 2.23 - Free Edition" + "\n");
        printwriter.println("</CENTER>");
        printwriter.println("</FONT>");
        printwriter.println("</body>");
        printwriter.println("</html>");
        printwriter.flush();
        printwriter.close();
    }

    /**
     * The TreeMap is keyed by title, so the links come out sorted by title. Two name spaces with
     * the same title keep only the later link. Every link targets the "output" frame declared in
     * index.html.
     */
    private String buildNamespaceTable() {
        StringBuffer stringbuffer = new StringBuffer();
        Map map = new TreeMap();
        List list;
        int j = (list = data.getPaths()).size();
        for (int i = 0; i < j; i++) {
            SourceFile sourcefile;
            if ((sourcefile = (SourceFile) list.get(i)).isVisible()
                    && sourcefile.isPackage()) {
                Integer integer = (Integer) analysisIndices.get(sourcefile
                        .getName());
                String s = (new StringBuffer()).append(sourcefile.getGroupIndex())
                        .append("_all_").append(integer.intValue())
                        .append(".html").toString();
                String s1 = (new StringBuffer()).append("<A HREF=\"").append(s)
                        .append("\" target=\"").append("output").append("\">")
                        .append(sourcefile.getTitle()).append("</A>")
                        .toString();
                map.put(sourcefile.getTitle(), s1);
            }
        }

        stringbuffer.append("<TABLE BORDER=\"0\" WIDTH=\"100%\">");
        // The map is filled completely first, and the cancel check applies only while rows are
        // emitted.
        for (Iterator iterator = map.values().iterator(); iterator.hasNext() && !cancelled;) {
            String s2 = (new StringBuffer()).append("<TR><TD NOWRAP>")
                    .append((String) iterator.next()).toString();
            stringbuffer.append(s2);
            stringbuffer.append("</TD></TR>\n");
        }

        stringbuffer.append("</TABLE>");
        return stringbuffer.toString();
    }

    /**
     * Writes one page per enabled analysis, named stage.getName() + ".html". analysis.html links
     * to these pages in its "namespace" frame. Each page lists the name spaces in which that
     * analysis found something.
     */
    private void writeComponentPages(File file) throws IOException {
        List list;
        int j = (list = series.getEnabledAnalyses()).size();
        for (int i = 0; i < j && !cancelled; i++) {
            Stage stage = (Stage) list.get(i);
            String s = (new StringBuffer()).append(stage.getName())
                    .append(".html").toString();
            File file1;
            (file1 = new File(file, s)).createNewFile();
            FileWriter filewriter = new FileWriter(
                    file1.getAbsolutePath(), false);
            PrintWriter printwriter = new PrintWriter(
                    new BufferedWriter(filewriter));
            write("Acme Fractality 2.23 - Free Edition System Report",
                    printwriter);
            printwriter.println("<TABLE BORDER=\"0\" WIDTH=\"100%\">");
            printwriter.println("<TR>");
            printwriter.println("<TD NOWRAP><FONT size=\"+1\">");
            printwriter.println((new StringBuffer()).append("<B><b>")
                    .append(stage.getTitle()).append(":</b></B></FONT></TD>")
                    .toString());
            printwriter.println("</TR>");
            printwriter.println("</TABLE>");
            printwriter.println("<TABLE BORDER=\"0\" WIDTH=\"100%\">");
            printwriter.println(renderComponentRows(stage));
            printwriter.println("</TABLE>");
            printwriter.println("</body>");
            printwriter.println("</html>");
            printwriter.flush();
            printwriter.close();
            fileCount++;
        }

    }

    /**
     * Keeps only visible name spaces whose getValue for this stage is above zero. Each link goes
     * to the detail page from pageFileName and shows getSummary in brackets. The entries are
     * sorted by title; a duplicate title keeps only the later entry.
     */
    private String renderComponentRows(Stage stage) {
        StringBuffer stringbuffer = new StringBuffer();
        boolean flag = false;
        Map map = new TreeMap();
        List list;
        int j = (list = data.getPaths()).size();
        for (int i = 0; i < j; i++) {
            SourceFile sourcefile;
            if ((sourcefile = (SourceFile) list.get(i)).isVisible()
                    && sourcefile.isPackage() && stage.getValue(sourcefile) > 0) {
                Integer integer = (Integer) analysisIndices.get(sourcefile
                        .getName());
                String s = pageFileName(integer.intValue(), sourcefile, stage);
                String s1 = stage.getSummary(sourcefile);
                String s2 = (new StringBuffer()).append("<A HREF=\"").append(s)
                        .append("\" target=\"").append("output").append("\">")
                        .append(sourcefile.getTitle()).append(" (").append(s1)
                        .append(")</A>").append(lineEnd).toString();
                map.put(sourcefile.getTitle(), s2);
                flag = true;
            }
        }

        // flag is true only if at least one name space matched; with no match the table gets the
        // single row "None detected.".
        if (flag)
            for (Iterator iterator = map.values().iterator(); iterator.hasNext() && !cancelled;) {
                String s3 = (new StringBuffer()).append("<TR><TD>")
                        .append((String) iterator.next()).append("</TD></TR>")
                        .toString();
                stringbuffer.append(s3);
            }
        else
            stringbuffer.append("<TR><TD>None detected.</TD></TR>");
        return stringbuffer.toString();
    }

    /**
     * For each visible name space, writeDetailPages writes one page per enabled analysis, using
     * the same indices that renderComponentRows puts in its links.
     */
    private void writeAnalysisDetailPages(File file) throws IOException {
        List list;
        int j = (list = data.getPaths()).size();
        for (int i = 0; i < j; i++) {
            if (cancelled)
                break;
            SourceFile sourcefile;
            if ((sourcefile = (SourceFile) list.get(i)).isVisible()
                    && sourcefile.isPackage()) {
                Integer integer = (Integer) analysisIndices.get(sourcefile
                        .getName());
                writeDetailPages(integer.intValue(), sourcefile, file);
            }
        }

    }

    /**
     * Group index, then stage name, then the index position: group "2", stage name "A" and
     * position 7 give "2A7.html".
     */
    private static String pageFileName(int i, SourceFile sourcefile, Stage stage) {
        return (new StringBuffer()).append(sourcefile.getGroupIndex())
                .append(stage.getName()).append(i).append(".html").toString();
    }

    /**
     * No explicit close here: writeFooter flushes and closes each writer.
     */
    private void writeDetailPages(int i, SourceFile sourcefile, File file) throws IOException {
        List list;
        int j = (list = series.getEnabledAnalyses()).size();
        for (int k = 0; k < j; k++) {
            if (cancelled)
                break;
            Stage stage = (Stage) list.get(k);
            File file1;
            (file1 = new File(file, pageFileName(i, sourcefile, stage)))
                    .createNewFile();
            FileWriter filewriter = new FileWriter(
                    file1.getAbsolutePath(), false);
            PrintWriter printwriter = new PrintWriter(
                    new BufferedWriter(filewriter));
            write("Acme Fractality 2.23 - Free Edition System Report", printwriter);
            printwriter.println(format(stage.buildReport(sourcefile), sourcefile));
            writeFooter(printwriter);
            fileCount++;
        }

    }

    /**
     * Produces the same text as renderRows, but without checking cancelled.
     */
    final String formatItem(SourceFile sourcefile) {
        List list;
        int j = (list = series.getEnabledAnalyses()).size();
        StringBuffer stringbuffer = new StringBuffer();
        for (int i = 0; i < j; i++) {
            Stage stage;
            stringbuffer.append(format(
                    (stage = (Stage) list.get(i)).buildReport(sourcefile),
                    sourcefile));
        }
        return stringbuffer.toString();
    }

    /**
     * Writes only the page opening, up to and including the BODY tag; callers add the content and
     * close body and html themselves or through writeFooter. It reads the static colours, so
     * generateReport sets them before any page is written.
     */
    private static void write(String s, PrintWriter printwriter) {
        printwriter.print("<html>\n");
        printwriter.print((new StringBuffer()).append("<head><title>")
                .append(s).append("</title>\n").toString());
        printwriter.print("</head>\n");
        printwriter
                .print("<!-- Generated by Acme Fractality 2.23 - Free Edition -->\n");
        printwriter
                .print("<!-- For more information visit www.acme.example -->\n");
        printwriter
                .print((new StringBuffer()).append("<BODY BGCOLOR=")
                        .append(backgroundColor).append(" TEXT=")
                        .append(textColor).append(">\n").toString());
    }

    /**
     * Both the "All analyses" link and each analysis link target the "namespace" frame, so
     * choosing one replaces the name space list with that page.
     */
    private void writeAnalysisIndex(PrintWriter printwriter) {
        List list = series.getEnabledAnalyses();
        printwriter.println("<TABLE BORDER=\"0\" WIDTH=\"100%\">");
        printwriter.println("<TR>");
        printwriter.println("<TD NOWRAP><FONT size=\"+1\">");
        printwriter.println("<B><b>Available analyses:</b></B></FONT></TD>");
        printwriter.println("</TR>");
        printwriter.println("</TABLE>");
        printwriter.println("<P>");
        printwriter.println("<A HREF=\"namespace.html\" target=\""
                + "namespace" + "\">" + "All analyses" + "</A><BR>");
        int i = 0;
        for (int j = list.size(); i < j && !cancelled; i++) {
            Stage stage;
            printwriter.println((new StringBuffer())
                            .append("<A HREF=\"")
                            .append((stage = (Stage) list.get(i)).getName())
                            .append(".html").append("\"")
                            .append(" target=\"").append("namespace")
                            .append("\">").append(stage.getTitle())
                            .append("</A><BR>").toString());
        }

    }

    /**
     * location.getName() must be in the index. A type links to its page, a name space to its
     * _all_ page. The TITLE attribute shows the full name, and the link text the name with suffix.
     */
    final void appendCell(Location location, StringBuffer stringbuffer, SourceFile sourcefile) {
        Integer integer = (Integer) analysisIndices.get(location.getName());
        stringbuffer.append((new StringBuffer()).append("\n<A HREF=\"")
                .append(location.getItem().getGroupIndex())
                .append(location.getItem().isPackage() ? "_all_" : "").append(integer.intValue())
                .append(".html").append("\"").append(" target=\"")
                .append("output").append("\"").append(" TITLE=\"")
                .append(location.getFullName()).append("\">")
                .append(location.getNameWithSuffix()).append("</A>\n").toString());
    }

    /**
     * Refers to dependency.png, which generateReport copies from the class-path resource into the
     * report directory.
     */
    final void appendArrow(StringBuffer stringbuffer) {
        stringbuffer.append((new StringBuffer()).append("<IMG SRC=")
                .append("\"dependency.png\"").append(" HEIGHT=16")
                .append(" WIDTH=16").append(" ALT=")
                .append("\"Dependency arrow\"").append(">").toString());
    }

    // Rows alternate between the background colour and a shifted variant of it.
    final void openRow(StringBuffer stringbuffer) {
        Color color = settings.getColor(0);
        String s = null;
        if (alternateRow) {
            s = (new StringBuffer()).append("#").append(toHex(color))
                    .append("\"").toString();
            alternateRow = false;
        } else {
            s = (new StringBuffer()).append("#")
                    .append(Integer.toHexString(shiftChannel(color.getRed())))
                    .append(Integer.toHexString(shiftChannel(color.getGreen())))
                    .append(Integer.toHexString(shiftChannel(color.getBlue())))
                    .append("\"").toString();
            alternateRow = true;
        }
        stringbuffer.append((new StringBuffer()).append("\n<TR BGCOLOR=")
                .append("\"").append(s).append(" NOWRAP>").toString());
    }

    /**
     * Emits nothing; the closing </TR> comes from appendLineEnd.
     */
    final void endRow(StringBuffer stringbuffer) {
    }

    final void appendLineEnd(StringBuffer stringbuffer) {
        stringbuffer.append("</TR>\n");
    }

    final void beginRowList(StringBuffer stringbuffer) {
        stringbuffer.append("\n<TD ALIGN=\"CENTER\" NOWRAP>");
    }

    final void endRowList(StringBuffer stringbuffer) {
        stringbuffer.append("</TD>\n");
    }

    final void openRecord(StringBuffer stringbuffer) {
        stringbuffer.append("<CENTER>");
    }

    final void finishRecord(StringBuffer stringbuffer) {
        stringbuffer.append("</CENTER>\n");
    }

    /**
     * Opens a bordered table and its title row, written as "s - s1". The table stays open until
     * closeRecord appends </TABLE>.
     */
    final void appendPair(StringBuffer stringbuffer, String s, String s1) {
        stringbuffer
                .append("<TABLE BORDER=\"1\" WIDTH=\"100%\" CELLPADDING=\"2\" CELLSPACING=\"0\">");
        stringbuffer.append("<TR NOWRAP>");
        stringbuffer.append((new StringBuffer()).append("<TD COLSPAN=1>")
                .append("<FONT SIZE=\"+2\" NOWRAP><B><b>").append(s)
                .append(" - ").append(s1)
                .append("</b></B></FONT></TD></TR>").toString());
    }

    final void closeRecord(StringBuffer stringbuffer) {
        stringbuffer.append("</TABLE><P>\n");
    }

    /**
     * The number of pages that the writers count: one per enabled analysis, one per enabled
     * analysis plus one _all_ page for each visible name space, and one for each type. For
     * example, 3 enabled analyses, 2 visible name spaces and 5 types give 3 + 2 * 4 + 5 = 16.
     */
    public final int getTotal() {
        // j counts visible name spaces and k counts entries that are not name spaces, whatever
        // their visibility.
        int j = 0;
        int k = 0;
        List list;
        int l = (list = data.getPaths()).size();
        for (int i = 0; i < l; i++)
            if (((SourceFile) list.get(i)).isPackage()) {
                if (((SourceFile) list.get(i)).isVisible())
                    j++;
            } else
                k++;

        int e = series.getEnabledAnalyses().size();
        return e + (e + 1) * j + k;
    }

    public final int getDone() {
        return fileCount;
    }

    public final boolean isComplete() {
        return finished;
    }

    /**
     * Observers are ignored; progress is read by polling getDone, getTotal and isComplete.
     */
    public final void addObserver(Observer observable) {
    }

    /**
     * Sets both flags, so the writing loops stop at their next check and isComplete returns true.
     */
    public final void advance() {
        cancelled = true;
        finished = true;
    }

    /**
     * Runs one whole export, and the order of its steps matters. series and data are assigned
     * before getTotal and buildIndex read them. The colours are set before write() is used.
     * analysisIndices is built before any page that links. If the directory prompt does not return
     * 0, nothing is written.
     */
    static void generateReport(HtmlReportExporter htmlreportexporter) {
        StatusReporter statusreporter;
        (statusreporter = htmlreportexporter.context.getParser()
                .getCurrentView()).setRange(600, 428);
        statusreporter.clearStatus();
        htmlreportexporter.series = htmlreportexporter.context.getSession();
        htmlreportexporter.data = htmlreportexporter.series.getDataModel();
        FileLocator filelocator = statusreporter.getModel();
        Color color = htmlreportexporter.settings.getColor(0);
        backgroundColor = (new StringBuffer()).append("\"#").append(toHex(color))
                .append("\"").toString();
        Color color1 = htmlreportexporter.settings.getColor(1);
        textColor = (new StringBuffer()).append("\"#").append(toHex(color1))
                .append("\"").toString();
        String s = (new StringBuffer()).append("Save system report as ")
                .append(htmlreportexporter.getTotal())
                .append(" HTML files").toString();
        // The prompt text includes the page count from getTotal; only a result of 0 continues to
        // writing.
        if (filelocator.findIndex(s, 1) == 0) {
            File directory = filelocator.getFile();
            try {
                // When the auto_subdirectory setting accepts "true", all pages go into a new
                // timestamped subdirectory of the chosen directory.
                if (htmlreportexporter.context.getConfig().getSetting("auto_subdirectory").accepts(Boolean.toString(true))) {
                    (directory = SwingHelpers.createTimestampedDirectory(directory)).mkdir();
                }
                // These fields must be cleared before attachObserver() is passed this Progress, so it
                // never sees the totals or done state of an earlier run.
                htmlreportexporter.finished = false;
                htmlreportexporter.cancelled = false;
                fileCount = 0;
                statusreporter.attachObserver(s, htmlreportexporter);
                File file = directory;
                // Built before the first page, because every page name and link below looks names
                // up in it.
                analysisIndices = htmlreportexporter.buildIndex();
                File page;
                (page = new File(file, "index.html")).createNewFile();
                FileWriter indexFileWriter = new FileWriter(
                        page.getAbsolutePath(), false);
                PrintWriter indexWriter = new PrintWriter(
                        new BufferedWriter(indexFileWriter));
                indexWriter.println("<html>");
                indexWriter.println((new StringBuffer())
                        .append("<head><title>")
                        .append("Acme Fractality 2.23 - Free Edition System Report")
                        .append("</title>").toString());
                indexWriter.println("</head>");
                // The left 30 percent column is split into "analysis" (top 30 percent) and
                // "namespace" (bottom 70 percent); the right column is the "output" frame, which
                // starts on overview.html.
                indexWriter.println("<FRAMESET COLS=\"30%,70%\">");
                indexWriter.println("<FRAMESET ROWS=\"30%, 70%\">");
                indexWriter
                        .println("<FRAME SRC=\"analysis.html\" name=\"analysis\">");
                indexWriter
                        .println("<FRAME SRC=\"namespace.html\" name=\"namespace\">");
                indexWriter.println("<NOFRAMES>");
                indexWriter
                        .println((new StringBuffer())
                                .append("<BODY BGCOLOR=").append(backgroundColor)
                                .append(" TEXT=").append(textColor)
                                .append(">").toString());
                indexWriter
                        .println("Sorry, this report requires that you have FRAMES enabled ");
                indexWriter
                        .println("on your browser ... as you have not, you cannot view ");
                indexWriter.println("this report at the moment ...");
                indexWriter.println("</BODY>");
                indexWriter.println("</NOFRAMES>");
                indexWriter.println("</FRAMESET>");
                indexWriter.println("<FRAME SRC=\"overview.html\" name=\"output\">");
                indexWriter.println("</FRAMESET>");
                // writeFooter closes indexWriter, so nothing else can be written to index.html
                // after this.
                writeFooter(indexWriter);
                (page = new File(file, "namespace.html")).createNewFile();
                FileWriter namespaceFileWriter = new FileWriter(
                        page.getAbsolutePath(), false);
                PrintWriter namespaceWriter = new PrintWriter(
                        new BufferedWriter(namespaceFileWriter));
                write("Acme Fractality 2.23 - Free Edition System Report",
                        namespaceWriter);
                namespaceWriter.println("<TABLE BORDER=\"0\" WIDTH=\"100%\">");
                namespaceWriter.println("<TR>");
                namespaceWriter.println("<TD NOWRAP><FONT size=\"+1\">");
                namespaceWriter.println("<B><b>All name spaces:</b></B></FONT></TD>");
                namespaceWriter.println("</TR>");
                namespaceWriter.println("</TABLE>");
                namespaceWriter.println(htmlreportexporter.buildNamespaceTable());
                namespaceWriter.println("</body>");
                namespaceWriter.println("</html>");
                namespaceWriter.flush();
                namespaceWriter.close();
                (page = new File(file, "overview.html")).createNewFile();
                FileWriter filewriter = new FileWriter(
                        page.getAbsolutePath(), false);
                PrintWriter printwriter = new PrintWriter(
                        new BufferedWriter(filewriter));
                write("Acme Fractality 2.23 - Free Edition System Report",
                        printwriter);
                Parameter parameter;
                // The setting's name serves both as the file extension and as the ImageIO format
                // name.
                String imageFormat = (parameter = htmlreportexporter.settings.getSetting("graphic_save_format")).getName();
                String imageName = (new StringBuffer()).append("system.").append(imageFormat)
                        .toString();
                FractalWindow fractalwindow = htmlreportexporter.hub
                        .getDiagram();
                File imageFile = new File(file, imageName);
                BufferedImage capture = fractalwindow.getImage();
                BufferedImage bufferedimage = null;
                // Only a capture at least 600 wide and 428 high is cropped to its top-left 600 by
                // 428 and saved; a smaller capture saves no image file.
                if (600 <= capture.getWidth()
                        && 428 <= capture.getHeight())
                    bufferedimage = capture.getSubimage(0, 0, 600, 428);
                if (bufferedimage != null)
                    ImageIO.write(bufferedimage, imageFormat,
                            imageFile);
                printwriter.println("<P ALIGN=CENTER>");
                printwriter.println((new StringBuffer())
                        .append("<IMG SRC=\"")
                        .append(imageName).append("\"" + " HEIGHT=")
                        .append(428).append(" WIDTH=").append(600)
                        .append(" ALT=")
                        .append("\"System graphics\"").append(">")
                        .toString());
                printwriter.println("</P>");
                URL url;
                // The arrow image is looked up on the system class path; if it is missing, only a
                // message goes to standard error and the run goes on.
                if ((url = ClassLoader
                        .getSystemResource((new StringBuffer())
                                .append("image/").append("dependency.png")
                                .toString())) == null) {
                    System.err.println((new StringBuffer())
                            .append("Resource not found: ").append("image/dependency.png")
                            .toString());
                } else {
                    ImageIO.write(ImageIO.read(url), "png", new File(file, "dependency.png"));
                }
                printwriter.println("<CENTER>");
                printwriter.println("<TABLE BORDER=\"0\" WIDTH=\"100%\">");
                printwriter.println("<TR>");
                printwriter.println("<TD NOWRAP><FONT size=\"+1\">");
                printwriter.println("<B><b>");
                printwriter.println("<CENTER>");
                printwriter.println("Acme Fractality 2.23 - Free Edition"
                        + "<BR>Statistics report." + "<BR>");
                printwriter.println("</CENTER>");
                printwriter.println("</B></b></FONT>");
                printwriter.println("</TD></TR>");
                printwriter.println("<TR><TD NOWRAP>");
                writeHeader(printwriter);
                printwriter.println("</TD></TR>");
                printwriter.println("</TABLE>");
                printwriter.println("</CENTER>");
                writeFooter(printwriter);
                File analysisPage;
                (analysisPage = new File(file, "analysis.html")).createNewFile();
                FileWriter analysisFileWriter = new FileWriter(
                        analysisPage.getAbsolutePath(), false);
                PrintWriter analysisWriter = new PrintWriter(
                        new BufferedWriter(analysisFileWriter));
                write("Acme Fractality 2.23 - Free Edition System Report",
                        analysisWriter);
                htmlreportexporter.writeAnalysisIndex(analysisWriter);
                analysisWriter.println("</body>");
                analysisWriter.println("</html>");
                analysisWriter.flush();
                analysisWriter.close();
                // Page writers run in this order: analysis pages, detail pages, name-space
                // summaries, then type pages. Each one stops at the cancelled flag.
                htmlreportexporter.writeComponentPages(file);
                htmlreportexporter.writeAnalysisDetailPages(file);
                htmlreportexporter.writeSummaryPages(file);
                htmlreportexporter.writeAnalysisPages(file);
                // Cleared after a successful run, so a lookup made outside a run finds no names.
                analysisIndices = new HashMap();
                htmlreportexporter.finished = true;
            } catch (IOException ioexception) {
                // Ends the progress before the error shows, so its dialog closes.
                htmlreportexporter.finished = true;
                // The message names the target directory, not the file that failed. Pages written
                // before the error stay on disk.
                statusreporter
                        .report("Error writing to file", (new StringBuffer())
                                .append("Error writing to file: ")
                                .append(directory.getAbsolutePath()).toString());
            }
        }
    }

    static 
    {
        // Runs when the class loads; the constructor's prepare call sets the shared HTML
        // terminators at the same time.
        instance = new HtmlReportExporter();
    }
}
