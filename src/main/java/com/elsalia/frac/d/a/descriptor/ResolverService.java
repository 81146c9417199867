package com.elsalia.frac.d.a.descriptor;

import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.core.Project;
import com.elsalia.frac.core.Unit;
import com.elsalia.frac.d.source.ResourceHandler;
import com.elsalia.frac.d.source.ResourceSource;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads .class files: the access flags, the class names of the constant pool and the descriptors
 * of the fields, methods and local variables, and adds the class to the model.
 */
public final class ResolverService implements Unit, ResourceHandler {

    /**
     * Eager singleton; accept replaces the context and starts a new map.
     */
    private static final ResolverService INSTANCE = new ResolverService();

    private AppContext context = null;
    /**
     * The targets gathered so far for each class of this load, with those of its nested classes.
     */
    private Map targetsByPath = new HashMap();

    private ResolverService() {
    }

    public static ResolverService getInstance() {
        return INSTANCE;
    }

    public final List getChildren() {
        return Arrays.asList(new Unit[] {this});
    }

    /**
     * No work is done in any phase.
     */
    public final void setDepth(int depth) {
    }

    public final void accept(AppContext context) {
        this.context = context;
        // A new map, so targets gathered in an earlier load are not merged into this one.
        targetsByPath = new HashMap();
    }

    public final String getName() {
        return ".class";
    }

    public final boolean isEnabled() {
        return true;
    }

    /**
     * Directories, other files and module-info/package-info are skipped. A nested class
     * ("Outer$Inner") is not a type of its own: its references are its outer class's.
     */
    public final void load(Project project, ResourceSource source) throws IOException {
        String fileName = source.getName();
        if (source.isDirectory() || !fileName.endsWith(".class")
                || fileName.endsWith("-info.class")) {
            return;
        }
        DataInputStream in = new DataInputStream(new BufferedInputStream(source.openStream()));
        // The stream is closed in finally, also when read throws on a bad file.
        try {
            read(project, source, in);
        } finally {
            in.close();
        }
    }

    private void read(Project project, ResourceSource source, DataInputStream in)
            throws IOException {
        // Every class file starts with the magic number 0xCAFEBABE.
        if (in.readInt() != 0xCAFEBABE) {
            throw new IOException("Not a class file: " + source.getTitle());
        }
        // Minor and major version, not used.
        in.readUnsignedShort();
        in.readUnsignedShort();

        // Strings are kept for Utf8 entries, the name index for Class, MethodType, Module and
        // Package entries, and the descriptor index for NameAndType entries.
        int count = in.readUnsignedShort();
        // Slot 0 is never used; entries are numbered 1 to count-1, so a count of 10 gives entries
        // 1 to 9.
        Object[] pool = new Object[count];
        int[] tags = new int[count];
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            tags[i] = tag;
            switch (tag) {
            case 1:
                pool[i] = in.readUTF();
                break;
            case 7:
            case 16:
            case 19:
            case 20:
                pool[i] = new Integer(in.readUnsignedShort());
                break;
            case 12:
                // The name index of a NameAndType is dropped; only its descriptor index is kept.
                in.readUnsignedShort();
                pool[i] = new Integer(in.readUnsignedShort());
                break;
            case 8:
                // String constants are skipped, so a class named only in a string literal is not a
                // reference.
                in.readUnsignedShort();
                break;
            case 15:
                // A MethodHandle is a reference kind byte and a reference index.
                in.readUnsignedByte();
                in.readUnsignedShort();
                break;
            case 3:
            case 4:
            case 9:
            case 10:
            case 11:
            case 17:
            case 18:
                // Integer, Float, the field and method references, Dynamic and InvokeDynamic are
                // four bytes each; the classes they use come through their own Class and
                // NameAndType entries.
                in.readInt();
                break;
            case 5:
            case 6:
                // Long and Double take two slots.
                in.readLong();
                // A Long at entry 5 leaves slot 6 empty, with tag 0.
                i++;
                break;
            default:
                // The length of an unknown entry is not known, so reading cannot go on past it.
                throw new IOException("Unknown constant pool tag " + tag + ": " + source.getTitle());
            }
        }

        int access = in.readUnsignedShort();
        String path = utf(pool, in.readUnsignedShort());
        // The super class and interfaces are skipped here but are Class entries of the pool, so
        // the loop below still picks them up.
        in.readUnsignedShort();
        // Two bytes per interface index.
        in.skipBytes(2 * in.readUnsignedShort());

        List names = new ArrayList();
        List descriptors = new ArrayList();
        // This pass needs the whole pool read first, as an entry may point to a later one.
        for (int i = 1; i < count; i++) {
            if (tags[i] == 7) {
                String name = utf(pool, i);
                // An array class is named by its descriptor, e.g. "[Ljava/lang/String;", so it is
                // parsed as one.
                if (name.startsWith("[")) {
                    descriptors.add(name);
                } else {
                    names.add(name);
                }
            } else if (tags[i] == 12 || tags[i] == 16) {
                descriptors.add(utf(pool, ((Integer) pool[i]).intValue()));
            }
        }
        // Fields, then methods: both have the same layout. The class attributes after them are not
        // read.
        readMembers(in, pool, descriptors);
        readMembers(in, pool, descriptors);
        for (int i = 0, n = descriptors.size(); i < n; i++) {
            names.addAll(DescriptorParser.extractClassNames((String) descriptors.get(i), null));
        }

        String outer = outerName(path);
        List targets = (List) targetsByPath.get(outer);
        if (targets == null) {
            targets = new ArrayList();
            targetsByPath.put(outer, targets);
        }
        // As the source reader, only references to types of other name spaces are recorded.
        String space = outer.substring(0, outer.lastIndexOf('/') + 1);
        for (int i = 0, n = names.size(); i < n; i++) {
            String name = outerName((String) names.get(i));
            // Own means directly in the same name space: with "a/b/", "a/b/D" is own, "a/b/c/D"
            // and "a/D" are not. The class itself is own, so it never counts itself.
            boolean own = name.startsWith(space) && name.lastIndexOf('/') == space.length() - 1;
            // Each name is added to the list once.
            if (!own && !targets.contains(name)) {
                targets.add(name);
            }
        }
        // Classes not declared in a name space are not counted. A nested class read after its
        // outer class adds its references to it; one read before is kept for the outer class.
        if (outer.indexOf('/') == -1 || !outer.equals(path) && project.findByName(outer) == null) {
            return;
        }
        // Class file access flags: 0x0200 interface, 0x0400 abstract, 0x0001 public. Interfaces
        // are passed as abstract and not as classes.
        boolean isInterface = (access & 0x0200) != 0;
        project.addType(source.getTitle(), outer, (access & 0x0001) != 0, !isInterface,
                isInterface || (access & 0x0400) != 0, null, targets, new ArrayList());
    }

    /**
     * "a/b/C$D" gives "a/b/C".
     */
    private static String outerName(String name) {
        // Cut at the first '$': "a/b/C$D$E" gives "a/b/C".
        if (name.indexOf('$') != -1) {
            return name.substring(0, name.indexOf('$'));
        }
        return name;
    }

    /**
     * Reads the fields or the methods: each descriptor, and those of the LocalVariableTable in a
     * method's Code attribute.
     */
    private void readMembers(DataInputStream in, Object[] pool, List descriptors)
            throws IOException {
        // Each member: access flags and name index skipped, descriptor index kept, then its
        // attributes, each skipped whole by its four-byte length unless it is Code.
        for (int i = 0, n = in.readUnsignedShort(); i < n; i++) {
            in.readUnsignedShort();
            in.readUnsignedShort();
            descriptors.add(utf(pool, in.readUnsignedShort()));
            for (int j = 0, m = in.readUnsignedShort(); j < m; j++) {
                String attribute = utf(pool, in.readUnsignedShort());
                int length = in.readInt();
                if (!attribute.equals("Code")) {
                    in.skipBytes(length);
                    continue;
                }
                // Code: max_stack and max_locals (4 bytes), the code with its length, and 8 bytes
                // per exception table entry.
                in.skipBytes(4);
                in.skipBytes(in.readInt());
                in.skipBytes(8 * in.readUnsignedShort());
                for (int k = 0, l = in.readUnsignedShort(); k < l; k++) {
                    String codeAttribute = utf(pool, in.readUnsignedShort());
                    int codeLength = in.readInt();
                    // Only LocalVariableTable is read; other code attributes,
                    // LocalVariableTypeTable included, are skipped by length.
                    if (!codeAttribute.equals("LocalVariableTable")) {
                        in.skipBytes(codeLength);
                        continue;
                    }
                    for (int e = 0, entries = in.readUnsignedShort(); e < entries; e++) {
                        // Each entry is 10 bytes: start_pc, length, name, descriptor and slot
                        // index. readShort is signed, so values over 32767 turn negative.
                        short startPC = in.readShort();
                        short range = in.readShort();
                        String name = utf(pool, in.readUnsignedShort());
                        String signature = utf(pool, in.readUnsignedShort());
                        new LocalVariableEntry(startPC, range, name, signature, in.readShort());
                        // A descriptor such as "Ljava/util/Map;" adds the variable's type as a
                        // reference.
                        descriptors.add(signature);
                    }
                }
            }
        }
    }

    /**
     * The Utf8 text of an entry, or of the name that a Class entry points to.
     */
    private static String utf(Object[] pool, int index) {
        // One step of indirection: a Class entry's Integer leads to its Utf8 name. A slot that
        // holds nothing, as a String entry or a Long's second slot, gives null.
        Object value = pool[index];
        if (value instanceof Integer) {
            value = pool[((Integer) value).intValue()];
        }
        return (String) value;
    }
}
