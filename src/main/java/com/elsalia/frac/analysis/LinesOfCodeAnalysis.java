package com.elsalia.frac.analysis;

import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.core.SourceFile;
import com.elsalia.frac.core.Stage;

/**
 * Reuses the line counting of UncommentedLinesAnalysis. It changes which lines count and stores
 * the result as the length.
 */
final class LinesOfCodeAnalysis extends UncommentedLinesAnalysis {

    private static final Stage INSTANCE = new LinesOfCodeAnalysis();

    static Stage getInstance() {
        return INSTANCE;
    }

    public final void setDepth(final int command) {
        switch (command) {
            case 2000:
                final AppContext app = AppContext.getInstance();
                this.title = "Lines of code";
                this.registry = app.getSession();
                this.registry.register(this);
                this.init();
                break;
            default:
                break;
        }
    }

    public final int getSortOrder() {
        return 594;
    }

    // a line counts if it carried a comment or ends a statement or block
    final boolean isCodeLine(String line) {
        boolean codeLine = false;
        // Comparing the stripped text with the trimmed text detects whether any comment text was
        // removed.
        String trimmed = new String(line).trim();
        String withoutLineComment = this.stripComment(line, "//");
        String stripped = this.stripComment(withoutLineComment, "/*");
        stripped = this.stripBlockComment(stripped);
        if (!stripped.equals(trimmed)) {
            codeLine = true;
        } else if (stripped.endsWith(";") || stripped.endsWith("{") || stripped.endsWith("}")) {
            codeLine = true;
        }

        return codeLine;
    }

    /**
     * The count is kept in the file's length, apart from the uncommented line count.
     */
    final void storeCount(SourceFile file, int count) {
        file.setLength(count);
    }

    final int readCount(SourceFile file) {
        return file.getLength();
    }

    public final String getDescription() {
        return "This analysis shows the number of lines of source code, both commented and uncommented, but ignoring blank lines, in all files and name spaces in the system.\n\nThis analysis colours name spaces red proportional to the number of lines of source code they contain. The name space containing the most lines of source code is coloured pure red. Name spaces containing no lines of source code are coloured pure green.";
    }
}
