/*
 * Runs as one ordered pass that fills shared state along the way. While it unpacks the library
 * archives it collects three things: the res folders aapt reads, the manifest packages passed as
 * --extra-packages, and each package's R.txt path. After aapt writes the resource package and the
 * R sources, swapAnimType edits the package's binary table and compiled XML in place. It returns
 * the anim type id, which swapIds then applies to every generated R.java before trim cuts library
 * R classes down to the fields their R.txt lists.
 */
import java.io.*;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by Maven (antrun): unpacks the AAR dependencies (classes onto the classpath, res into a filtered
 * copy aapt1 accepts), runs aapt once for the resource table and the R classes, then moves the app's anim type back
 * to the id R.java gives it (aapt1 insists that type 0x01 is attr; public.xml pins anim to a spare id).
 * Args: project dir, build dir, aapt command.
 */
public class AndroidPrep {
    /**
     * The type byte (bits 16–23 of a 0x7fTTEEEE id) that is traded with anim's; when anim already
     * has it, neither the package nor the R sources are changed.
     */
    static final int ATTR = 0x01;

    public static void main(String[] args) throws Exception {
        // args[0] is the project dir, args[1] the build dir and args[2] the aapt command; fewer
        // than three arguments throws before anything is written.
        Path base = Paths.get(args[0]), target = Paths.get(args[1]);
        String aapt = args[2];
        Path classes = target.resolve("classes"), testClasses = target.resolve("test-classes");
        Path resRoot = target.resolve("aar-res"), rDir = target.resolve("generated-sources/r");
        Path apk = target.resolve("drama.ap_");
        // Reads build-excludes.txt with readAllLines, so a missing file stops the build here.
        syncSources(base.resolve("src/main/java"), target.resolve("src-main"), base.resolve("build-excludes.txt"));
        Files.createDirectories(classes);
        Files.createDirectories(testClasses);
        List<String> packages = new ArrayList<>();
        List<Path> resDirs = new ArrayList<>();
        Map<String, Path> rTxt = new HashMap<>();
        // Archives come back sorted, so when two jars hold the same class path the later archive's
        // file replaces the earlier one. The archive's parent folder names its res copy, so
        // archives sharing a folder share one res tree.
        for (Path aar : aars(target.resolve("aars"))) {
            String name = aar.getParent().getFileName().toString();
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    // Both the archive's classes.jar and any jars under libs/ go onto the main
                    // classpath.
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        unjar(zip.getInputStream(e), classes);
                    } else if (n.startsWith("res/")) {
                        Path out = resRoot.resolve(name).resolve(n);
                        Files.createDirectories(out.getParent());
                        byte[] data = zip.getInputStream(e).readAllBytes();
                        // Only XML is rewritten by filterRes; images and other binary res files
                        // are copied byte for byte.
                        if (n.endsWith(".xml")) data = filterRes(new String(data, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                        Files.write(out, data);
                    } else if (n.equals("AndroidManifest.xml")) {
                        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
                        // Only the first archive that declares a package adds it; a later archive
                        // with the same package adds neither the package nor its R.txt.
                        if (m.find() && !packages.contains(m.group(1))) {
                            packages.add(m.group(1));
                            // A package whose archive has no R.txt gets no entry in rTxt, so its R
                            // class is later left untrimmed.
                            if (zip.getEntry("R.txt") != null) {
                                Path r = resRoot.resolve(name + ".R.txt");
                                Files.createDirectories(r.getParent());
                                Files.write(r, zip.getInputStream(zip.getEntry("R.txt")).readAllBytes());
                                rTxt.put(m.group(1), r);
                            }
                        }
                    }
                }
            }
            // An archive with no res entries adds no -S folder.
            if (Files.isDirectory(resRoot.resolve(name).resolve("res"))) resDirs.add(resRoot.resolve(name).resolve("res"));
        }
        // Test archives give only their classes.jar, to test-classes; their libs jars and res are
        // ignored.
        for (Path aar : aars(target.resolve("test-aars"))) {
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                ZipEntry e = zip.getEntry("classes.jar");
                if (e != null) unjar(zip.getInputStream(e), testClasses);
            }
        }
        // android:lStar is API 31, newer than framework-res here: a local attr of the same R field name replaces it.
        Path extra = resRoot.resolve("extra/res/values");
        Files.createDirectories(extra);
        Files.writeString(extra.resolve("lstar.xml"), "<resources><attr name=\"android_lStar\" format=\"float\"/></resources>\n");
        resDirs.add(resRoot.resolve("extra/res"));
        // Adding this package makes aapt write an R class for it too; it has no R.txt entry, so
        // trim doesn't touch it.
        packages.add("com.alralin.empay");

        deleteTree(rDir);
        Files.createDirectories(rDir);
        // --non-constant-id makes aapt emit R fields without final, which is why trim's field
        // pattern takes final as optional.
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay", "--non-constant-id",
                "--no-version-vectors", "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-S", base.resolve("src/main/res").toString()));
        for (Path d : resDirs) { cmd.add("-S"); cmd.add(d.toString()); }
        if (Files.isDirectory(base.resolve("src/main/assets"))) { cmd.add("-A"); cmd.add(base.resolve("src/main/assets").toString()); }
        cmd.addAll(List.of("-J", rDir.toString(), "-F", apk.toString(), "--extra-packages", String.join(":", packages)));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // The merged output is read to the end before waitFor, so a full pipe can't stall aapt; it
        // is printed only on failure.
        String log = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            System.err.println(log);
            throw new IllegalStateException("aapt failed");
        }

        // stand-in native libraries (stubs/native/NAME.c -> target/native/libNAME.so), built for this machine
        Path nativeSrc = base.resolve("stubs/native"), nativeOut = target.resolve("native");
        if (Files.isDirectory(nativeSrc)) {
            Files.createDirectories(nativeOut);
            try (Stream<Path> s = Files.list(nativeSrc)) {
                // Each .c file becomes lib<name>.so, e.g. foo.c gives libfoo.so; the first gcc
                // failure stops the build.
                for (Path c : s.filter(f -> f.toString().endsWith(".c")).collect(Collectors.toList())) {
                    String lib = "lib" + c.getFileName().toString().replace(".c", ".so");
                    Process gcc = new ProcessBuilder("gcc", "-shared", "-fPIC", "-o", nativeOut.resolve(lib).toString(), c.toString()).inheritIO().start();
                    if (gcc.waitFor() != 0) throw new IllegalStateException("gcc failed for " + c);
                }
            }
        }

        // Must follow aapt: the package file it edits and rewrites is the one aapt just wrote.
        int anim = swapAnimType(apk);
        // This package's R.java is removed so the loop below rewrites only the other packages' R
        // classes.
        Files.deleteIfExists(rDir.resolve("com/talsania/drama/R.java"));
        try (Stream<Path> files = Files.walk(rDir)) {
            for (Path f : files.filter(f -> f.toString().endsWith("R.java")).collect(Collectors.toList())) {
                String pkg = rDir.relativize(f.getParent()).toString().replace(File.separatorChar, '.');
                String src = swapIds(Files.readString(f), anim);
                if (rTxt.containsKey(pkg)) src = trim(src, Files.readAllLines(rTxt.get(pkg)));
                Files.writeString(f, src);
            }
        }
    }

    /** Copies the first-commit sources that build-excludes.txt doesn't name to the folder that the compilers read. */
    static void syncSources(Path src, Path dest, Path excludesFile) throws IOException {
        Set<String> excludes = new HashSet<>();
        // Each non-blank line is trimmed and matched against paths relative to src with forward
        // slashes.
        for (String l : Files.readAllLines(excludesFile)) if (!l.isBlank()) excludes.add(l.trim());
        Set<Path> wanted = new HashSet<>();
        try (Stream<Path> s = Files.walk(src)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                String rel = src.relativize(f).toString().replace(File.separatorChar, '/');
                if (excludes.contains(rel)) continue;
                Path out = dest.resolve(rel);
                wanted.add(out);
                // A file with the same modification time and size is skipped; COPY_ATTRIBUTES
                // keeps the source time on the copy, so the next run matches it.
                if (Files.exists(out) && Files.getLastModifiedTime(out).equals(Files.getLastModifiedTime(f)) && Files.size(out) == Files.size(f)) continue;
                Files.createDirectories(out.getParent());
                Files.copy(f, out, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
            }
        }
        // Deletes files in dest that this run didn't produce, e.g. ones newly excluded; emptied
        // folders stay.
        if (Files.isDirectory(dest)) {
            try (Stream<Path> s = Files.walk(dest)) {
                for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) if (!wanted.contains(f)) Files.delete(f);
            }
        }
    }

    /**
     * Searches recursively; a missing folder gives an empty list instead of an error.
     */
    static List<Path> aars(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.walk(dir)) {
            return s.filter(f -> f.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
    }

    static void unjar(InputStream in, Path dest) throws IOException {
        ZipInputStream zin = new ZipInputStream(in);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            String n = e.getName();
            // Skips multi-release copies, module-info and the jar manifest, so only one copy of
            // each class lands in dest.
            if (e.isDirectory() || n.startsWith("META-INF/versions/") || n.endsWith("module-info.class") || n.equals("META-INF/MANIFEST.MF")) continue;
            Path out = dest.resolve(n);
            Files.createDirectories(out.getParent());
            Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static String filterRes(String xml) {
        // Turns each <id name="x"/> into <item type="id" name="x"/>, renames the lStar attr
        // declaration and drops every android:lStar="..." attribute.
        xml = xml.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        xml = xml.replace("<attr name=\"android:lStar\"/>", "<attr name=\"android_lStar\"/>");
        return xml.replaceAll("\\s+android:lStar=\"[^\"]*\"", "");
    }

    /** Keeps in a library's R class only the fields that its own R.txt names. */
    static String trim(String src, List<String> rTxt) {
        // An R.txt line such as "int attr foo 0x7f010000" gives the key attr.foo; "int[] styleable
        // Bar { ... }" gives styleable.Bar.
        Set<String> keep = new HashSet<>();
        for (String line : rTxt) {
            String[] f = line.split(" ");
            if (f.length >= 3) keep.add(f[1] + "." + f[2]);
        }
        StringBuilder out = new StringBuilder();
        String type = null;
        Pattern cls = Pattern.compile("public static final class (\\w+) \\{"), field = Pattern.compile("public static (?:final )?int(\\[\\])? (\\w+)\\s*=");
        String[] lines = src.split("\n");
        for (int i = 0; i < lines.length; i++) {
            String l = lines[i];
            // Doc comments are dropped whole: the loop skips to the line holding the closing
            // marker.
            if (l.trim().startsWith("/**")) {
                while (!lines[i].contains("*/")) i++;
                continue;
            }
            Matcher c = cls.matcher(l), m = field.matcher(l);
            // The outer class R doesn't match this pattern, so fields are only kept or dropped
            // inside a nested type class.
            if (c.find()) type = c.group(1);
            if (type != null && m.find()) {
                boolean k = keep.contains(type + "." + m.group(2));
                // A field can run over several lines, e.g. an int[] initializer; every line up to
                // the one with ';' is kept or dropped together.
                while (true) {
                    if (k) out.append(lines[i]).append('\n');
                    if (lines[i].contains(";")) break;
                    i++;
                }
                continue;
            }
            out.append(l).append('\n');
        }
        return out.toString();
    }

    static String swapIds(String src, int anim) {
        // With anim = 0x0c, a is "0x7f01" and b is "0x7f0c"; substring(4) leaves "01" and "0c".
        String a = String.format("0x7f%02x", ATTR), b = String.format("0x7f%02x", anim);
        // A single pass swaps both ways, so 0x7f010003 becomes 0x7f0c0003 and 0x7f0c0003 becomes
        // 0x7f010003, with no double swap; the lookahead requires four lowercase hex digits after
        // the type byte.
        return Pattern.compile("0x7f(" + a.substring(4) + "|" + b.substring(4) + ")(?=[0-9a-f]{4})").matcher(src)
                .replaceAll(r -> r.group(1).equals(a.substring(4)) ? b : a);
    }

    // ---- binary resource table and compiled XML ----

    static int swapAnimType(Path apk) throws IOException {
        // Every entry is read into memory before writing starts, because opening the output stream
        // below truncates the package file; LinkedHashMap keeps the original entry order.
        Map<String, byte[]> entries = new LinkedHashMap<>();
        Map<String, Integer> methods = new HashMap<>();
        try (ZipFile zip = new ZipFile(apk.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                entries.put(e.getName(), zip.getInputStream(e).readAllBytes());
                methods.put(e.getName(), e.getMethod());
            }
        }
        ByteBuffer arsc = ByteBuffer.wrap(entries.get("resources.arsc")).order(ByteOrder.LITTLE_ENDIAN);
        // Gives anim's 1-based type id.
        int anim = findType(arsc, "anim");
        if (anim == ATTR) return ATTR;
        IdSwap swap = new IdSwap(ATTR, anim);
        swapTable(arsc, swap);
        for (Map.Entry<String, byte[]> e : entries.entrySet()) {
            if (e.getKey().endsWith(".xml")) {
                ByteBuffer b = ByteBuffer.wrap(e.getValue()).order(ByteOrder.LITTLE_ENDIAN);
                // Only entries that begin with a binary XML chunk (type 0x0003) are edited; other
                // .xml entries pass through as they are.
                if (b.getShort(0) == 0x0003) swapXml(b, swap);
            }
        }
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(apk))) {
            for (Map.Entry<String, byte[]> e : entries.entrySet()) {
                ZipEntry z = new ZipEntry(e.getKey());
                // Stored entries need size, compressed size and CRC set before putNextEntry; all
                // other entries are written with the default compression.
                if (methods.get(e.getKey()) == ZipEntry.STORED) {
                    CRC32 crc = new CRC32();
                    crc.update(e.getValue());
                    z.setMethod(ZipEntry.STORED);
                    z.setSize(e.getValue().length);
                    z.setCompressedSize(e.getValue().length);
                    z.setCrc(crc.getValue());
                }
                out.putNextEntry(z);
                out.write(e.getValue());
                out.closeEntry();
            }
        }
        return anim;
    }

    static final class IdSwap {
        final int a, b;
        IdSwap(int a, int b) { this.a = a; this.b = b; }
        /**
         * Swaps a and b and passes every other type through, e.g. with a = 1 and b = 0x0c, 1
         * becomes 0x0c and 0x0c becomes 1.
         */
        int type(int t) { return t == a ? b : t == b ? a : t; }
        int id(int id) {
            // Only app ids (package byte 0x7f) change: 0x7f010005 becomes 0x7f0c0005, while a
            // framework id such as 0x01010000 is returned unchanged.
            if ((id >>> 24) != 0x7f) return id;
            return (id & 0xff00ffff) | (type((id >>> 16) & 0xff) << 16);
        }
    }

    static int packageChunk(ByteBuffer b) {
        // Starts after the table header, whose size sits at offset 2, and steps by each chunk's
        // size at offset 4 until it reaches the package chunk (type 0x0200).
        int pos = b.getShort(2) & 0xffff;
        while (pos < b.limit()) {
            if (b.getShort(pos) == 0x0200) return pos;
            pos += b.getInt(pos + 4);
        }
        throw new IllegalStateException("no package chunk");
    }

    static int findType(ByteBuffer b, String name) {
        int pkg = packageChunk(b);
        // In the package header, the type string pool offset follows the 8-byte chunk header, the
        // 4-byte id and the 256-byte name.
        List<String> types = strings(b, pkg + b.getInt(pkg + 8 + 4 + 256));
        // Type ids count from 1, so the string at index 0 is type 1; a missing name gives 0.
        return types.indexOf(name) + 1;
    }

    static List<String> strings(ByteBuffer b, int pool) {
        // Pool header fields: string count at +8, flags at +16 and strings start at +20. The
        // offset array follows the 28-byte header, and offsets are read relative to the buffer's
        // start.
        int count = b.getInt(pool + 8), flags = b.getInt(pool + 16), start = pool + b.getInt(pool + 20);
        boolean utf8 = (flags & 0x100) != 0;
        List<String> out = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            int p = start + b.getInt(pool + 28 + 4 * i);
            if (utf8) {
                // UTF-8 strings first store their UTF-16 length (1 or 2 bytes), which is skipped;
                // then comes the byte length, 2 bytes when its high bit is set.
                p += (b.get(p) & 0x80) != 0 ? 2 : 1;
                int len = b.get(p) & 0xff;
                if ((len & 0x80) != 0) { len = ((len & 0x7f) << 8) | (b.get(p + 1) & 0xff); p += 2; } else p += 1;
                out.add(new String(b.array(), p, len, StandardCharsets.UTF_8));
            } else {
                int len = b.getShort(p) & 0xffff;
                out.add(new String(b.array(), p + 2, len * 2, StandardCharsets.UTF_16LE));
            }
        }
        return out;
    }

    static void swapTable(ByteBuffer b, IdSwap s) {
        int pkg = packageChunk(b);
        int typeStrings = pkg + b.getInt(pkg + 8 + 4 + 256);
        // Trading the two type names' offsets in the pool keeps each name on its new id, e.g.
        // index 0 (type 1) then reads "anim".
        int o1 = typeStrings + 28 + 4 * (s.a - 1), o2 = typeStrings + 28 + 4 * (s.b - 1);
        int t = b.getInt(o1);
        b.putInt(o1, b.getInt(o2));
        b.putInt(o2, t);
        // Walks the chunks inside the package, from the end of its header to the end of its size.
        int pos = pkg + (b.getShort(pkg + 2) & 0xffff), end = pkg + b.getInt(pkg + 4);
        while (pos < end) {
            int type = b.getShort(pos) & 0xffff, header = b.getShort(pos + 2) & 0xffff, size = b.getInt(pos + 4);
            // Type spec (0x0202) and type (0x0201) chunks carry their type id in the byte at
            // offset 8.
            if (type == 0x0202) {
                b.put(pos + 8, (byte) s.type(b.get(pos + 8) & 0xff));
            } else if (type == 0x0201) {
                b.put(pos + 8, (byte) s.type(b.get(pos + 8) & 0xff));
                int count = b.getInt(pos + 12), entries = pos + b.getInt(pos + 16);
                for (int i = 0; i < count; i++) {
                    int off = b.getInt(pos + header + 4 * i);
                    // An offset of -1 marks a missing entry.
                    if (off == -1) continue;
                    int e = entries + off, esize = b.getShort(e) & 0xffff, flags = b.getShort(e + 2) & 0xffff;
                    // Flag bit 1 marks a map entry, whose parent id sits at +8, count at +12 and
                    // 12-byte items (name id, then a value) after the entry header; otherwise a
                    // single value follows the header.
                    if ((flags & 1) == 0) {
                        swapValue(b, e + esize, s);
                    } else {
                        b.putInt(e + 8, s.id(b.getInt(e + 8)));
                        int n = b.getInt(e + 12), m = e + esize;
                        for (int j = 0; j < n; j++, m += 12) {
                            b.putInt(m, s.id(b.getInt(m)));
                            swapValue(b, m + 4, s);
                        }
                    }
                }
            }
            pos += size;
            // A chunk with a zero header size ends the walk.
            if (header == 0) break;
        }
    }

    static void swapValue(ByteBuffer b, int v, IdSwap s) {
        int dataType = b.get(v + 3) & 0xff;
        // Only reference types carry ids: 0x01 reference, 0x02 attribute, 0x07 and 0x08 their
        // dynamic forms. Other values, such as colors or ints, are left untouched.
        if (dataType == 0x01 || dataType == 0x02 || dataType == 0x07 || dataType == 0x08) b.putInt(v + 4, s.id(b.getInt(v + 4)));
    }

    static void swapXml(ByteBuffer b, IdSwap s) {
        int pos = b.getShort(2) & 0xffff, end = b.getInt(4);
        while (pos < end) {
            int type = b.getShort(pos) & 0xffff, header = b.getShort(pos + 2) & 0xffff, size = b.getInt(pos + 4);
            if (type == 0x0180) {
                // The resource map (0x0180) is an array of attribute ids, one per attribute name
                // string, and each one is swapped.
                for (int p = pos + header; p < pos + size; p += 4) b.putInt(p, s.id(b.getInt(p)));
            } else if (type == 0x0102) {
                int ext = pos + header;
                int attrStart = b.getShort(ext + 8) & 0xffff, attrSize = b.getShort(ext + 10) & 0xffff, count = b.getShort(ext + 12) & 0xffff;
                // In a start element (0x0102), the attribute start, size and count sit at +8, +10
                // and +12 after the header; each attribute's typed value starts 12 bytes into it.
                for (int i = 0; i < count; i++) swapValue(b, ext + attrStart + i * attrSize + 12, s);
            } else if (type == 0x0104) {
                // A CDATA chunk (0x0104) keeps its typed value after a 4-byte string reference.
                swapValue(b, pos + header + 4, s);
            }
            pos += size;
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse path order puts each file before its parent folder, so every folder is empty
            // by the time it is deleted.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
