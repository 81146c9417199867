package com.elsalia.frac.source.file;

import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.core.Project;
import com.elsalia.frac.d.source.ResourceSource;

import java.util.ArrayList;
import java.util.List;

/**
	Reads the package line, the imports and the type header of a .java file,
	handing comments and literals to the skip states, and adds the type to the model
**/
final class CodeParser implements ParserState {


    //-----
    private static final ParserState instance = new CodeParser();

    //-----
    private AppContext context = null;
    private ResourceSource source = null;

    /**
     * Per file: the '/'-path of the package, the imports and the flags of the type header.
     */
    private String packagePath = "";
    private List targets = null;
    private List onDemand = null;
    private boolean isPublic = false;
    private boolean isAbstract = false;
    private boolean isClass = false;
    private boolean isStatic = false;
    private boolean headerRead = false;

    /**
     * "package" or "import" while the name that follows it is read, "class" or "interface" while
     * the type name is awaited.
     */
    private String keyword = null;
    private String name = null;
    private StringBuffer word = new StringBuffer();


    //-----
    private CodeParser() {
    	super();
    }


    //-----
    static ParserState getInstance() {
        return instance;
    }


    //-----
    public final ParserState getState() {
        return this;
    }


    //-----
    public final void bindContext(AppContext context) {
        this.context = context;
    }


    //-----
    public final void startFile(ResourceSource f) {
        source = f;
        packagePath = "";
        targets = new ArrayList();
        onDemand = new ArrayList();
        isPublic = false;
        isAbstract = false;
        isClass = false;
        headerRead = false;
        keyword = null;
        name = null;
        word.setLength(0);
    }


    //-----
    public final void handleChild(ParserState child) {
    }


    //-----
    public final boolean isFinished() {
        // Nothing more is needed once the type header is read, so the file is left there.
        return !headerRead;
    }


    /**
      Reads the code before the first comment or literal mark of the token,
      then hands the rest to the state that skips it
    **/
    //-----
    public final ParserState feed(String token) {

        //-----
        String[] marks = {"//", "/*", "\"", "'"};
        int at = -1;
        int mark = -1;
        for (int i = 0; i < marks.length; i++) {
            int index = token.indexOf(marks[i]);
            // The earliest mark wins. In s = "//"; the quote at 4 comes before "//" at 5, so the
            // string state gets the rest.
            if (index != -1 && (at == -1 || index < at)) {
                at = index;
                mark = i;
            }
        }
        if (at == -1) {
            readCode(token);
            return this;
        }
        // Code before the mark is read first, so its words count before skipping starts.
        readCode(token.substring(0, at));

        //-----
        ParserState skip;
        if (mark == 0) {
            skip = PlainTextState.getInstance();
        } else if (mark == 1) {
            skip = BlockCommentState.getInstance();
        } else if (mark == 2) {
            skip = StringLiteralState.getInstance();
        } else {
            skip = CharLiteralState.getInstance();
        }
        // The skip state is given this parser before it sees the rest of the token.
        skip.handleChild(this);
        // The mark itself is dropped: for "a//b", "a" is read above and "b" goes to the skip
        // state.
        return skip.feed(token.substring(at + marks[mark].length()));

    } //feed


    //-----
    private void readCode(String code) {
        // Words are names with their dots and stars; ';' and '{' end a statement.
        for (int i = 0, len = code.length(); i < len; i++) {
            char c = code.charAt(i);
            // Dots and stars stay in the word, so "java.util.*" is one name.
            if (Character.isJavaIdentifierPart(c) || c == '.' || c == '*') {
                word.append(c);
            } else {
                // Any other character, such as a space, '<' or ',', ends the current word.
                readWord();
                if (c == ';' || c == '{') {
                    endStatement();
                }
            }
        }
        // A word also ends at the end of each chunk, so a name split across two tokens is read as
        // two words.
        readWord();
    }


    //-----
    private void readWord() {
        // Once the header is read, every later word is dropped.
        if (word.length() == 0 || headerRead) {
            word.setLength(0);
            return;
        }
        String w = word.toString();
        word.setLength(0);

        //-----
        if ("class".equals(keyword) || "interface".equals(keyword)) {
            // The first word after "class", "interface" or "enum" is the type name. In "class
            // Box<T>" it is "Box".
            addType(w);
        } else if (keyword != null) {
            if (w.equals("static")) {
                isStatic = true;
            } else {
                // The last word before ';' wins, so "import a.B;" gives the name "a.B".
                name = w;
            }
        } else if (w.equals("package") || w.equals("import")) {
            keyword = w;
            name = null;
            isStatic = false;
        } else if (w.equals("public")) {
            isPublic = true;
        } else if (w.equals("abstract")) {
            isAbstract = true;
        } else if (w.equals("class") || w.equals("enum")) {
            // An enum is counted as a class.
            isClass = true;
            keyword = "class";
        } else if (w.equals("interface")) {
            // An interface is counted as abstract.
            isAbstract = true;
            keyword = "interface";
        }
    }


    //-----
    private void endStatement() {
        if (name != null && "package".equals(keyword)) {
            packagePath = name.replace('.', '/');
        } else if (name != null && "import".equals(keyword)) {
            String path = name.replace('.', '/');
            // "a.b.*" becomes "a/b" with whole set.
            boolean whole = path.endsWith("/*");
            if (whole) {
                path = path.substring(0, path.length() - 2);
            }
            // Here "a.B.C" gives "a/B", "static a.B.m" gives "a/B", and "a.B.*" gives "a/B".
            int end = typeEnd(path);
            if (end != -1) {
                // A nested type, a member of a static import or the nested types of a class
                // stand for the class.
                targets.add(path.substring(0, end));
            } else if (whole) {
                // An on-demand import with no upper-case part is kept as a package, for example
                // "a/b".
                onDemand.add(path);
            } else if (isStatic && path.lastIndexOf('/') != -1) {
                // A static import with no upper-case part drops its last part: "static a.b.m"
                // gives "a/b".
                targets.add(path.substring(0, path.lastIndexOf('/')));
            } else {
                targets.add(path);
            }
        }
        // Only package and import statements clear the keyword. After "class" it stays set until
        // the type name is read.
        if ("package".equals(keyword) || "import".equals(keyword)) {
            keyword = null;
        }
        name = null;
    }


    /**
     * The end of the first part of the path that starts with an upper-case letter, which names a
     * type by convention, or -1 when there is none.
     */
    //-----
    private static int typeEnd(String path) {
        for (int start = 0; start < path.length();) {
            int end = path.indexOf('/', start);
            if (end == -1) {
                end = path.length();
            }
            // Only the first letter of each part is tested. "java/util/Map/Entry" returns 13, the
            // end of "Map"; "" gives -1.
            if (Character.isUpperCase(path.charAt(start))) {
                return end;
            }
            start = end + 1;
        }
        return -1;
    }


    //-----
    private void addType(String typeName) {
        // This is set before the name-space check, so a type in no package still ends the reading.
        headerRead = true;
        // Types not declared in a name space are not counted.
        if (packagePath.length() == 0) {
            return;
        }
        Project project = context.getSession().getDataModel();
        // The target lists go to the model as they are. startFile makes new ones, so the next file
        // does not change these.
        project.addType(source.getTitle(), packagePath + "/" + typeName, isPublic, isClass,
                isAbstract, source.getLineSource(), targets, onDemand);
    }

}
