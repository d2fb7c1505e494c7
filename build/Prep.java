/*
 * Regenerates Android build inputs only when something changed. main first compares a listing of
 * every input file against the one saved in prep.stamp and returns early on a match. Otherwise it
 * unpacks each library AAR through unpack, which calls unjar for jars and fixXml for resource XML.
 * It then runs aapt over the app and library resources and writes the stamp last, so a failed run
 * is retried next time.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by Maven before compiling: unpacks the AARs that Maven copied to target/aars
 * (classes into target/classes, test AARs into target/test-classes), gathers their resources
 * (adapted for Debian's aapt 1), runs aapt to make R for the app and each library package, and
 * writes Robolectric's test_config.properties. Usage: java Prep.java BASEDIR TARGETDIR
 */
public class Prep {
    /**
     * Both are made absolute in main, so the paths passed to aapt and written into the properties
     * file do not depend on the working directory.
     */
    static Path base, target;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        target = Paths.get(args[1]).toAbsolutePath();
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path res = base.resolve("src/main/res");
        Path assets = base.resolve("src/main/assets");
        Path stamp = target.resolve("prep.stamp");
        // Including the build directory means an edit to this script also forces a rerun.
        String inputs = listing(res) + listing(manifest) + listing(assets) + listing(target.resolve("aars"))
                + listing(target.resolve("test-aars")) + listing(base.resolve("build"));
        // The classes/androidx check forces a rerun when the unpacked classes are gone even though
        // the stamp still matches.
        if (Files.exists(stamp) && Files.readString(stamp).equals(inputs)
                && Files.exists(target.resolve("classes/androidx"))) {
            return;
        }
        Path classes = target.resolve("classes"), testClasses = target.resolve("test-classes");
        Path libRes = target.resolve("aar-res"), mergedAssets = target.resolve("merged-assets");
        Files.createDirectories(classes);
        Files.createDirectories(testClasses);
        // Only these two trees are cleared, so resources and assets from a removed AAR do not
        // linger; classes are overwritten in place instead.
        deleteTree(libRes);
        deleteTree(mergedAssets);
        Files.createDirectories(mergedAssets);
        List<String> packages = new ArrayList<>();
        List<Path> resDirs = new ArrayList<>();
        for (Path aar : list(target.resolve("aars"))) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path resOut = libRes.resolve(name);
            String pkg = unpack(aar, classes, resOut, mergedAssets);
            // A library's resources are used only when it has res files and its manifest names a
            // package; a repeated package is listed once.
            if (Files.isDirectory(resOut.resolve("res")) && pkg != null) {
                resDirs.add(resOut.resolve("res"));
                if (!packages.contains(pkg)) packages.add(pkg);
            }
        }
        for (Path aar : list(target.resolve("test-aars"))) {
            // Null outputs make unpack skip res and assets, so test AARs contribute only classes.
            unpack(aar, testClasses, null, null);
        }
        // App assets are copied after the AAR assets, so an app file replaces a same-named library
        // asset.
        if (Files.isDirectory(assets)) copyTree(assets, mergedAssets);

        Path gen = target.resolve("generated-sources/aapt");
        deleteTree(gen);
        Files.createDirectories(gen);
        Path apk = target.resolve("app.ap_");
        // The app's res comes first; --auto-add-overlay lets the library -S directories add
        // resources the app does not declare.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-S", res.toString()));
        for (Path r : resDirs) {
            cmd.add("-S");
            cmd.add(r.toString());
        }
        cmd.addAll(List.of("-A", mergedAssets.toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-J", gen.toString(), "-F", apk.toString()));
        // Packages are joined with ':', for example "a.b:c.d", and aapt writes an R class for each
        // of them too.
        if (!packages.isEmpty()) {
            cmd.add("--extra-packages");
            cmd.add(String.join(":", packages));
        }
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // Throwing here skips the stamp write below, so the next run starts over.
        if (p.waitFor() != 0) throw new RuntimeException("aapt failed");

        Files.writeString(target.resolve("aar-packages.txt"), String.join(":", packages));
        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + manifest + "\n"
                + "android_resource_apk=" + apk + "\n"
                + "android_merged_assets=" + mergedAssets + "\n"
                + "android_custom_package=com.renranex.video.player\n");
        // Written last, so the stamp only ever records inputs that were fully processed.
        Files.writeString(stamp, inputs);
    }

    /** Unpacks one AAR; returns its package when it has resources. */
    static String unpack(Path aar, Path classes, Path resOut, Path assetsOut) throws IOException {
        // Stays null when there is no manifest or no package attribute; main then ignores this
        // AAR's resources.
        String pkg = null;
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                // Every jar goes into the same classes tree, so a later jar overwrites an earlier
                // one's same-named class.
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (InputStream in = zip.getInputStream(e)) {
                        unjar(in, classes);
                    }
                } else if (n.equals("AndroidManifest.xml")) {
                    String text = new String(zip.getInputStream(e).readAllBytes());
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(text);
                    if (m.find()) pkg = m.group(1);
                } else if (resOut != null && n.startsWith("res/")) {
                    // The folder is the path segment after "res/", for example "values-v31" from
                    // "res/values-v31/values.xml".
                    String folder = n.substring(4, n.indexOf('/', 4));
                    Matcher v = Pattern.compile("-v(\\d+)").matcher(folder);
                    // find takes the first -v digits, so "values-v30" is skipped while
                    // "drawable-v21" is kept.
                    if (v.find() && Integer.parseInt(v.group(1)) >= 30) continue;
                    Path out = resOut.resolve(n);
                    Files.createDirectories(out.getParent());
                    byte[] data = zip.getInputStream(e).readAllBytes();
                    // Only XML is rewritten. Other resources are copied byte for byte.
                    if (n.endsWith(".xml")) data = fixXml(folder, new String(data, "UTF-8")).getBytes("UTF-8");
                    Files.write(out, data);
                } else if (assetsOut != null && n.startsWith("assets/")) {
                    // Cuts the 7-character "assets/" prefix. AARs are unpacked in sorted order, so
                    // the last one wins a clash.
                    Path out = assetsOut.resolve(n.substring(7));
                    Files.createDirectories(out.getParent());
                    Files.write(out, zip.getInputStream(e).readAllBytes());
                }
            }
        }
        return pkg;
    }

    /** Adapts aapt2-era resource XML to what aapt 1 reads. */
    static String fixXml(String folder, String s) {
        // Values folders get the tag rewrites below. Other folders only have @id references turned
        // into @+id.
        if (folder.startsWith("values")) {
            // For example <id name="foo"/> becomes <item type="id" name="foo"/>.
            s = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
            s = s.replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
            // A dimen ending in %, such as 50%, becomes a fraction item.
            s = s.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>",
                    "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
            Matcher m = Pattern.compile("(?s)<declare-styleable[^>]*>.*?</declare-styleable>").matcher(s);
            StringBuilder sb = new StringBuilder();
            while (m.find()) {
                String block = m.group();
                // Drops the format from android: attrs whether format comes before or after name,
                // e.g. <attr format="color" name="android:textColor"/> becomes <attr
                // name="android:textColor"/>.
                block = block.replaceAll("<attr\\s+format=\"[^\"]*\"\\s+(name=\"android:)", "<attr $1")
                        .replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
                // seen is per styleable block, so the same attr name may still appear in different
                // styleables.
                Set<String> seen = new HashSet<>();
                Matcher a = Pattern.compile("(?s)<attr name=\"([^\"]+)\"[^>]*?(/>|>.*?</attr>)").matcher(block);
                StringBuilder b = new StringBuilder();
                while (a.find()) a.appendReplacement(b, Matcher.quoteReplacement(seen.add(a.group(1)) ? a.group() : ""));
                a.appendTail(b);
                m.appendReplacement(sb, Matcher.quoteReplacement(b.toString()));
            }
            m.appendTail(sb);
            return sb.toString();
        }
        // For example "@id/title" becomes "@+id/title", so aapt creates ids that are only
        // referenced.
        return s.replace("\"@id/", "\"@+id/");
    }

    static void unjar(InputStream in, Path classes) throws IOException {
        ZipInputStream z = new ZipInputStream(in);
        for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
            String n = e.getName();
            // Jar manifests and module-info would clash between jars, so they are skipped; any
            // other same-named entry is replaced.
            if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class")) continue;
            Path out = classes.resolve(n);
            Files.createDirectories(out.getParent());
            // Copies only the current entry's bytes from the zip stream.
            Files.copy(z, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static List<Path> list(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) {
            // Sorting fixes the unpack order, and with it which file wins an overwrite.
            return s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
    }

    /** Each file under p with its size and time, so any change of the inputs is seen. */
    static String listing(Path p) throws IOException {
        if (!Files.exists(p)) return "";
        try (Stream<Path> s = Files.walk(p)) {
            // Sorted so equal trees give equal strings; size and modification time make an edited
            // file change the listing.
            return s.sorted().map(f -> f + " " + f.toFile().length() + " " + f.toFile().lastModified() + "\n")
                    .collect(Collectors.joining());
        }
    }

    static void copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> s = Files.walk(from)) {
            for (Path f : (Iterable<Path>) s::iterator) {
                // The walk starts with from itself, which relativizes to an empty path, so the
                // root of to is created first.
                Path out = to.resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) Files.createDirectories(out);
                else Files.copy(f, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order puts children before their parents, so each directory is empty when it
            // is deleted.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
