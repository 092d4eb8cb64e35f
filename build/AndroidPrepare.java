// Build step run by Maven (exec-maven-plugin) before compiling: what Android's own build tools would do.
// 1. copies src/main/java, less the first-commit files listed in build/pending.txt, to target/generated-sources/app;
// 2. unpacks the AARs that Maven copied to target/aars, puts their classes on the class path and makes their res readable by aapt v1;
// 3. merges the manifests, runs Debian's aapt and writes the app's and the libraries' R classes;
// 4. writes the config that tells Robolectric where the merged manifest and the resource apk are.
// Usage: java build/AndroidPrepare.java BASEDIR TARGET FRAMEWORK_RES_APK
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Runs as a single-file program; every method reads the static base and target paths, so main must
 * set them before calling anything else, and each later step reads what an earlier one wrote:
 * unpack produces the directories the manifest, id, aapt and R steps walk, mergeManifests produces
 * the manifest that aapt and the Robolectric config use, and aapt's R.txt feeds writeLibraryR.
 */
public class AndroidPrepare {
    /**
     * The total against which the "compiled" progress line is printed; it is only used there and
     * changes nothing in the build.
     */
    static final int FIRST_COMMIT_SOURCES = 914;
    static final String APP_PACKAGE = "com.welvalor.wrongbook";
    /**
     * Packages that get a copy of the app's R with only the package line changed, so their fields
     * carry the same values as the app's own R.
     */
    static final String[] EXTRA_R_PACKAGES = {"com.welvalor.base"};
    /**
     * Absolute project root and output directory, assigned once in main from the first two
     * arguments.
     */
    static Path base, target;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        target = Paths.get(args[1]).toAbsolutePath();
        Path frameworkRes = Paths.get(args[2]);
        copySources();
        // Each call returns the unpacked directories under target/aar-x, sorted by AAR file name,
        // or an empty list when the folder is missing.
        List<Path> mainAars = unpack(target.resolve("aars/main"));
        List<Path> testAars = unpack(target.resolve("aars/test"));
        Set<String> mainNames = mainAars.stream().map(p -> p.getFileName().toString()).collect(Collectors.toSet());
        // An AAR present in both folders is dropped from the test list, so its classes go only to
        // target/classes and its resources are counted once.
        testAars.removeIf(p -> mainNames.contains(p.getFileName().toString()));
        for (Path aar : mainAars) extractClasses(aar, target.resolve("classes"));
        for (Path aar : testAars) extractClasses(aar, target.resolve("test-classes"));
        Path manifest = mergeManifests(mainAars);
        // The id file must exist before aapt runs, since runAapt passes its directory as a
        // resource root.
        writeAppIds(mainAars);
        runAapt(manifest, mainAars, frameworkRes);
        writeLibraryR(mainAars);
        writeRobolectricConfig(manifest);
    }

    // ---- 1. sources ----
    static void copySources() throws IOException {
        // stubs/ less its resources and the phone (a test source root, since it runs Robolectric)
        Set<String> stubs = new HashSet<>();
        Path stubsDir = base.resolve("stubs");
        if (Files.isDirectory(stubsDir)) try (Stream<Path> s = Files.walk(stubsDir)) {
            s.filter(p -> p.toString().endsWith(".kt") || p.toString().endsWith(".java"))
                    .map(p -> stubsDir.relativize(p).toString().replace('\\', '/'))
                    .filter(r -> !r.startsWith("phone/") && !r.startsWith("res/")).forEach(stubs::add);
        }
        // Only stub .kt and .java files outside phone/ and res/ are kept; sync deletes everything
        // else already in the output, including files no longer in stubs.
        sync(stubsDir, target.resolve("generated-sources/stubs"), stubs::contains);
        Path src = base.resolve("src/main/java");
        Path out = target.resolve("generated-sources/app");
        Set<String> pending = new HashSet<>();
        // PENDING_FILE=/dev/null compiles every first-commit file, to see all that is still missing.
        Path list = System.getenv("PENDING_FILE") != null ? Paths.get(System.getenv("PENDING_FILE")) : base.resolve("build/pending.txt");
        if (Files.exists(list)) {
            for (String l : Files.readAllLines(list)) {
                l = l.trim();
                // Blank lines and lines starting with # are ignored; every other trimmed line is a
                // path relative to src/main/java, such as com/x/Foo.kt.
                if (!l.isEmpty() && !l.startsWith("#")) pending.add(l);
            }
        }
        sync(src, out, rel -> !pending.contains(rel));
        // pending.txt may hold new files too (written but not compiling yet): count the first commit's alone
        Set<String> first = firstCommitSources();
        // When git gives nothing, every pending line counts as left; otherwise only those in the
        // root commit do. With 10 pending lines of which 3 are newer files, left is 7 and the line
        // reads 907 of 914.
        long left = first.isEmpty() ? pending.size() : pending.stream().filter(first::contains).count();
        System.out.println("first-commit sources compiled: " + (FIRST_COMMIT_SOURCES - left) + " of " + FIRST_COMMIT_SOURCES);
    }

    static Set<String> firstCommitSources() {
        try {
            Process root = new ProcessBuilder("git", "rev-list", "--max-parents=0", "HEAD").directory(base.toFile()).start();
            // Only the first hash printed is used, so a history with several root commits is
            // measured against the first one listed.
            String commit = new String(root.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim().split("\\s+")[0];
            Process ls = new ProcessBuilder("git", "ls-tree", "-r", "--name-only", commit, "src/main/java/").directory(base.toFile()).start();
            return new String(ls.getInputStream().readAllBytes(), StandardCharsets.UTF_8).lines()
                    .map(l -> l.substring("src/main/java/".length())).collect(Collectors.toSet());
        } catch (Exception e) {
            // Any failure, such as git being absent or the directory not being a repository,
            // yields an empty set, and copySources then counts every pending line.
            return Set.of();
        }
    }

    /**
     * Mirrors the files of src whose forward-slash relative path passes take into out, then
     * deletes every file in out that was not mirrored this run; empty directories stay.
     */
    static void sync(Path src, Path out, java.util.function.Predicate<String> take) throws IOException {
        Set<Path> wanted = new HashSet<>();
        if (Files.isDirectory(src)) try (Stream<Path> s = Files.walk(src)) {
            for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                String rel = src.relativize(p).toString().replace('\\', '/');
                if (!take.test(rel)) continue;
                Path dst = out.resolve(rel);
                wanted.add(dst);
                // Files.mismatch returns -1 for identical content, so an unchanged file is not
                // rewritten and keeps its modification time.
                if (!Files.exists(dst) || Files.mismatch(p, dst) != -1) {
                    Files.createDirectories(dst.getParent());
                    Files.copy(p, dst, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        // Runs even when src is missing, in which case wanted is empty and every file under out is
        // deleted.
        if (Files.exists(out)) {
            try (Stream<Path> s = Files.walk(out)) {
                for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList()))
                    if (!wanted.contains(p)) Files.delete(p);
            }
        }
    }

    // ---- 2. AARs ----
    static List<Path> unpack(Path dir) throws IOException {
        List<Path> result = new ArrayList<>();
        if (!Files.isDirectory(dir)) return result;
        List<Path> aars;
        try (Stream<Path> s = Files.list(dir)) {
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        for (Path aar : aars) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path x = target.resolve("aar-x/" + name);
            // The marker is written only after unzip and normalizeRes succeed, so an interrupted
            // run redoes that AAR; once it exists, an AAR of the same file name is reused as is.
            Path done = x.resolve(".unpacked");
            if (!Files.exists(done)) {
                unzip(aar, x);
                Path res = x.resolve("res");
                if (Files.isDirectory(res)) normalizeRes(res);
                Files.writeString(done, "");
            }
            result.add(x);
        }
        return result;
    }

    static void unzip(Path zip, Path to) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path p = to.resolve(e.getName()).normalize();
                // An entry whose normalized path lands outside the target directory, e.g. ../x, is
                // skipped rather than written.
                if (!p.startsWith(to)) continue;
                if (e.isDirectory()) { Files.createDirectories(p); continue; }
                Files.createDirectories(p.getParent());
                Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    // aapt v1 reads neither <id name=".."/> nor android: attrs with a format, nor android:lStar (API 31).
    static void normalizeRes(Path res) throws IOException {
        try (Stream<Path> s = Files.walk(res)) {
            // Only XML files directly in a values folder, including qualified ones like
            // values-v21, are rewritten; layouts and drawables are left as they are.
            for (Path p : s.filter(f -> f.getParent().getFileName().toString().startsWith("values") && f.toString().endsWith(".xml")).collect(Collectors.toList())) {
                String t = Files.readString(p, StandardCharsets.UTF_8);
                // For example <id name="foo"/> becomes <item type="id" name="foo"/>, and <attr
                // format="color" name="android:textColor" loses its format in either attribute
                // order. The lStar declaration is turned into a local attr first; reversing the
                // two last replaces would rename it before it could match.
                String n = t.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                        .replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"", "<attr name=\"$1\"")
                        .replaceAll("<attr name=\"(android:[^\"]+)\" format=\"[^\"]*\"", "<attr name=\"$1\"")
                        .replace("<attr name=\"android:lStar\"/>", "<attr name=\"android_lStar\" format=\"float|reference\"/>")
                        .replace("android:lStar", "android_lStar");
                // Files the patterns did not touch are not rewritten.
                if (!n.equals(t)) Files.writeString(p, n, StandardCharsets.UTF_8);
            }
        }
    }

    static void extractClasses(Path aar, Path to) throws IOException {
        Path marker = to.resolve(".from2-" + aar.getFileName());
        // One marker per AAR and destination, so the same AAR unpacked into classes and
        // test-classes is handled separately, and a later run skips the copy.
        if (Files.exists(marker)) return;
        List<Path> jars = new ArrayList<>();
        if (Files.exists(aar.resolve("classes.jar"))) jars.add(aar.resolve("classes.jar"));
        Path libs = aar.resolve("libs");
        if (Files.isDirectory(libs)) try (Stream<Path> s = Files.list(libs)) { s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add); }
        for (Path jar : jars) {
            try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
                for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                    // Kotlin finds top-level functions (e.g. `by viewModels()`) through META-INF/*.kotlin_module
                    if (e.isDirectory() || e.getName().startsWith("META-INF/") && !e.getName().endsWith(".kotlin_module")) continue;
                    Path p = to.resolve(e.getName()).normalize();
                    if (!p.startsWith(to)) continue;
                    Files.createDirectories(p.getParent());
                    Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        // Ensures the marker's directory exists even when the AAR had no jar or no entries.
        Files.createDirectories(to);
        Files.writeString(marker, "");
    }

    // ---- 3. manifest ----
    static Document parse(Path p) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        // Namespace awareness is needed for the getAttributeNS lookups on android:name below.
        f.setNamespaceAware(true);
        return f.newDocumentBuilder().parse(p.toFile());
    }

    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    static Path mergeManifests(List<Path> aars) throws Exception {
        Document app = parse(base.resolve("src/main/AndroidManifest.xml"));
        Element root = app.getDocumentElement();
        // The first application element anywhere in the app manifest receives all merged
        // components and marks where permissions are inserted.
        Element application = (Element) root.getElementsByTagName("application").item(0);
        Set<String> perms = new HashSet<>();
        // The app's own permissions are stored by bare name, while library ones below are stored
        // as tag plus name, so both kinds of key share this set.
        for (Element e : children(root, "uses-permission")) perms.add(e.getAttributeNS(ANDROID_NS, "name"));
        Map<String, Element> components = new HashMap<>();
        for (String tag : List.of("activity", "service", "receiver", "provider"))
            for (Element e : children(application, tag)) components.put(e.getAttributeNS(ANDROID_NS, "name"), e);
        for (Path aar : aars) {
            Path m = aar.resolve("AndroidManifest.xml");
            if (!Files.exists(m)) continue;
            Document lib = parse(m);
            Element lroot = lib.getDocumentElement();
            String libPackage = lroot.getAttribute("package");
            for (String tag : List.of("uses-permission", "permission")) {
                for (Element e : children(lroot, tag)) {
                    String name = e.getAttributeNS(ANDROID_NS, "name").replace("${applicationId}", APP_PACKAGE);
                    // A library uses-permission X is added only if no library added it before and
                    // the app does not list X itself. With the app declaring X, the key
                    // uses-permissionX is new but perms already contains X, so it is skipped.
                    if (perms.add(tag + name) && !(tag.equals("uses-permission") && perms.contains(name))) {
                        Element c = (Element) app.importNode(e, true);
                        // Writes the name back so the copied element carries the substituted
                        // package instead of the placeholder.
                        c.setAttributeNS(ANDROID_NS, "android:name", name);
                        // Inserted before application, keeping permissions ahead of it.
                        root.insertBefore(c, application);
                    }
                }
            }
            NodeList apps = lroot.getElementsByTagName("application");
            if (apps.getLength() == 0) continue;
            for (String tag : List.of("activity", "service", "receiver", "provider")) {
                for (Element e : children((Element) apps.item(0), tag)) {
                    if ("remove".equals(e.getAttribute("tools:node"))) continue;
                    String name = e.getAttributeNS(ANDROID_NS, "name");
                    // A relative name is resolved against the library's package: .Foo in package
                    // a.b becomes a.b.Foo.
                    if (name.startsWith(".")) name = libPackage + name;
                    Element present = components.get(name);
                    if (present == null) {
                        Element c = (Element) app.importNode(e, true);
                        c.setAttributeNS(ANDROID_NS, "android:name", name);
                        application.appendChild(c);
                        components.put(name, c);
                    } else {
                        // When the component is already present, only its meta-data is merged:
                        // each library entry whose name the component lacks is appended, and
                        // same-named ones keep the existing value.
                        Set<String> metas = new HashSet<>();
                        for (Element md : children(present, "meta-data")) metas.add(md.getAttributeNS(ANDROID_NS, "name"));
                        for (Element md : children(e, "meta-data"))
                            if (metas.add(md.getAttributeNS(ANDROID_NS, "name"))) present.appendChild(app.importNode(md, true));
                    }
                }
            }
        }
        dropTools(root);
        Path out = target.resolve("merged-manifest/AndroidManifest.xml");
        Files.createDirectories(out.getParent());
        Transformer t = TransformerFactory.newInstance().newTransformer();
        StringWriter w = new StringWriter();
        t.transform(new DOMSource(app), new StreamResult(w));
        // Any placeholder still in the text, such as in provider authorities, is replaced by the
        // app package; writeIfChanged leaves the file alone when the result is identical.
        writeIfChanged(out, w.toString().replace("${applicationId}", APP_PACKAGE));
        return out;
    }

    static void dropTools(Element e) {
        NamedNodeMap attrs = e.getAttributes();
        // Walks backwards because removing an attribute shifts the later indices in the live
        // attribute map.
        for (int i = attrs.getLength() - 1; i >= 0; i--) {
            Attr a = (Attr) attrs.item(i);
            // Removes attributes in the tools namespace and the xmlns:tools declaration itself,
            // then recurses into every child element.
            if ("http://schemas.android.com/tools".equals(a.getNamespaceURI()) || a.getName().startsWith("xmlns:tools"))
                e.removeAttributeNode(a);
        }
        NodeList c = e.getChildNodes();
        for (int i = 0; i < c.getLength(); i++) if (c.item(i) instanceof Element) dropTools((Element) c.item(i));
    }

    /**
     * Only direct children match, unlike getElementsByTagName, which also returns deeper elements.
     */
    static List<Element> children(Element parent, String tag) {
        List<Element> r = new ArrayList<>();
        NodeList c = parent.getChildNodes();
        for (int i = 0; i < c.getLength(); i++)
            if (c.item(i) instanceof Element && ((Element) c.item(i)).getTagName().equals(tag)) r.add((Element) c.item(i));
        return r;
    }

    // ---- 4. aapt ----
    // aapt v1 refuses a forward @id/x before @+id/x: declare every id of the layouts (app's and AARs') up front.
    static void writeAppIds(List<Path> aars) throws IOException {
        // A TreeSet keeps the ids sorted and unique, so the same inputs give the same text and
        // writeIfChanged does not touch the file.
        Set<String> ids = new TreeSet<>();
        List<Path> dirs = new ArrayList<>(List.of(base.resolve("src/main/res"), base.resolve("stubs/res")));
        for (Path aar : aars) dirs.add(aar.resolve("res"));
        for (Path res : dirs) {
            if (!Files.isDirectory(res)) continue;
            Pattern p = Pattern.compile("@\\+id/([A-Za-z0-9_]+)");
            try (Stream<Path> s = Files.walk(res)) {
                // Every XML file under a resource root is scanned, not only layouts, and each
                // @+id/name it contains becomes one declared id.
                for (Path f : s.filter(x -> x.toString().endsWith(".xml")).collect(Collectors.toList())) {
                    Matcher m = p.matcher(Files.readString(f, StandardCharsets.UTF_8));
                    while (m.find()) ids.add(m.group(1));
                }
            }
        }
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String id : ids) b.append("    <item type=\"id\" name=\"").append(id).append("\"/>\n");
        b.append("</resources>\n");
        Path out = target.resolve("generated-res/app-ids/values/ids.xml");
        Files.createDirectories(out.getParent());
        writeIfChanged(out, b.toString());
    }

    static void runAapt(Path manifest, List<Path> aars, Path frameworkRes) throws Exception {
        Path gen = target.resolve("aapt-out");
        Files.createDirectories(gen);
        // -m writes R.java under package folders in aapt-out, --auto-add-overlay lets later -S
        // roots add new resources, and --output-text-symbols writes R.txt into target for
        // writeLibraryR.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-crunch",
                "-M", manifest.toString(), "-I", frameworkRes.toString(), "-J", gen.toString(),
                "-F", target.resolve("resources.ap_").toString(), "--output-text-symbols", target.toString()));
        if (Files.isDirectory(base.resolve("src/main/res"))) cmd.addAll(List.of("-S", base.resolve("src/main/res").toString()));
        if (Files.isDirectory(base.resolve("stubs/res"))) cmd.addAll(List.of("-S", base.resolve("stubs/res").toString()));
        // The generated id declarations are always passed, because writeAppIds has always created
        // this folder by now.
        cmd.addAll(List.of("-S", target.resolve("generated-res/app-ids").toString()));
        for (Path aar : aars) if (Files.isDirectory(aar.resolve("res"))) cmd.addAll(List.of("-S", aar.resolve("res").toString()));
        if (Files.isDirectory(base.resolve("src/main/assets"))) cmd.addAll(List.of("-A", base.resolve("src/main/assets").toString()));
        // The exact command is saved so it can be rerun by hand.
        Files.writeString(target.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // Output is read before waitFor, and stderr is merged into it, so it is shown only when
        // aapt exits with a nonzero status.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            System.err.println(out);
            throw new IllegalStateException("aapt failed");
        }
        // aapt writes R.java under the manifest's package, so this path exists only while the
        // merged manifest's package equals APP_PACKAGE.
        String r = Files.readString(gen.resolve(APP_PACKAGE.replace('.', '/') + "/R.java"), StandardCharsets.UTF_8);
        Path rdir = target.resolve("generated-sources/r");
        writeIfChanged(rdir.resolve(APP_PACKAGE.replace('.', '/') + "/R.java"), r);
        for (String pkg : EXTRA_R_PACKAGES)
            writeIfChanged(rdir.resolve(pkg.replace('.', '/') + "/R.java"), r.replace("package " + APP_PACKAGE + ";", "package " + pkg + ";"));
    }

    // Each library's R lists its own R.txt symbols with the values aapt gave them in the merged table.
    static void writeLibraryR(List<Path> aars) throws Exception {
        Map<String, String> values = new HashMap<>();
        for (String line : Files.readAllLines(target.resolve("R.txt"))) {
            // R.txt lines have four space-separated fields, such as int id title 0x7f0b0012, or
            // int[] styleable X { 0x1, 0x2 }, whose braces contain spaces; the limit keeps the
            // value whole. Lookups key on class and name, e.g. "id title".
            String[] f = line.split(" ", 4);
            if (f.length == 4) values.put(f[1] + " " + f[2], line);
        }
        // Packages already given an R by runAapt, or by an earlier AAR, are skipped, so each
        // package gets one class.
        Set<String> done = new HashSet<>(Set.of(APP_PACKAGE));
        done.addAll(Arrays.asList(EXTRA_R_PACKAGES));
        for (Path aar : aars) {
            Path rtxt = aar.resolve("R.txt");
            if (!Files.exists(rtxt) || Files.size(rtxt) == 0) continue;
            String pkg = parse(aar.resolve("AndroidManifest.xml")).getDocumentElement().getAttribute("package");
            if (!done.add(pkg)) continue;
            // TreeMap orders the nested classes by name, keeping the generated text stable between
            // runs.
            Map<String, List<String>> byType = new TreeMap<>();
            for (String line : Files.readAllLines(rtxt)) {
                String[] f = line.split(" ", 4);
                if (f.length < 4) continue;
                String merged = values.get(f[1] + " " + f[2]);
                // A symbol that the merged table lacks gets 0, or an empty array for int[], so the
                // class still compiles.
                String value = merged != null ? merged.split(" ", 4)[3] : (f[0].equals("int[]") ? "{ }" : "0");
                byType.computeIfAbsent(f[1], k -> new ArrayList<>())
                        .add("    public static final " + f[0] + " " + f[2] + " = " + value + ";");
            }
            StringBuilder b = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
            for (Map.Entry<String, List<String>> e : byType.entrySet()) {
                b.append("  public static final class ").append(e.getKey()).append(" {\n");
                for (String l : e.getValue()) b.append("  ").append(l).append('\n');
                b.append("  }\n");
            }
            b.append("}\n");
            writeIfChanged(target.resolve("generated-sources/r/" + pkg.replace('.', '/') + "/R.java"), b.toString());
        }
    }

    // ---- 5. Robolectric ----
    static void writeRobolectricConfig(Path manifest) throws IOException {
        // Robolectric reads this properties file from the test class path to find the merged
        // manifest, the resource apk and the package of R.
        writeIfChanged(target.resolve("test-classes/com/android/tools/test_config.properties"),
                "android_merged_manifest=" + manifest + "\n"
                        + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                        + "android_custom_package=" + APP_PACKAGE + "\n");
    }

    static void writeIfChanged(Path p, String content) throws IOException {
        // Unchanged content is not rewritten, so the file keeps its modification time and later
        // build steps see no change.
        if (Files.exists(p) && Files.readString(p, StandardCharsets.UTF_8).equals(content)) return;
        Files.createDirectories(p.getParent());
        Files.writeString(p, content, StandardCharsets.UTF_8);
    }
}
