/*
 * Build helper run by the pom (maven-antrun, single-file source program): stands in for the
 * Android Gradle plugin's AAR and resource steps.
 *
 * 1. Jetifies every AAR that is neither androidx nor Material (support-library AARs are rewritten
 *    to AndroidX, others pass through unchanged).
 * 2. Unzips each AAR's classes.jar and libs/*.jar into the classes directory, and its res/.
 * 3. Runs aapt2: compiles the libraries' res/ and the app's res/, builds the small extra framework
 *    include that declares android:attr/lStar, and links everything into the resource apk, writing
 *    R for the app and for each library package.
 *
 * Usage: java BuildResources.java <aar dir> <classes dir> <work dir> <app res> <manifest>
 *        <assets> <r java dir> <resource apk>
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

public class BuildResources {
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    /**
     * Requires all eight arguments in the order of the usage line; with fewer, indexing the array
     * throws before anything is created.
     */
    public static void main(String[] a) throws Exception {
        Path aars = Paths.get(a[0]), classes = Paths.get(a[1]), work = Paths.get(a[2]);
        Path appRes = Paths.get(a[3]), manifest = Paths.get(a[4]), assets = Paths.get(a[5]);
        Path rJava = Paths.get(a[6]), apk = Paths.get(a[7]);
        Files.createDirectories(classes);
        Files.createDirectories(work.resolve("jetified"));
        Files.createDirectories(work.resolve("flata"));
        List<Path> files = new ArrayList<>();
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(aars, "*.aar")) {
            ds.forEach(files::add);
        }
        // Sorting by file name fixes the order of the unpack and link steps, so later AARs
        // overwrite earlier ones' identical class paths in a stable way.
        Collections.sort(files);
        Set<FileMapping> toJetify = new LinkedHashSet<>();
        List<Path> unpack = new ArrayList<>();
        for (Path aar : files) {
            String name = aar.getFileName().toString();
            // AndroidX and Material AARs are unpacked in place; every other AAR is mapped to a
            // copy under work/jetified, and it is that output path, not the original, that goes
            // into the unpack list.
            if (name.startsWith("androidx.") || name.startsWith("com.google.android.material.")) {
                unpack.add(aar);
            } else {
                Path out = work.resolve("jetified").resolve(name);
                toJetify.add(new FileMapping(aar.toFile(), out.toFile()));
                unpack.add(out);
            }
        }
        Processor processor = Processor.Companion.createProcessor3(
                ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null);
        // Writes each mapped AAR to its jetified path, which must exist before the unpack loop
        // below opens it.
        processor.transform2(toJetify, true, false);

        List<String> packages = new ArrayList<>();
        List<Path> flatas = new ArrayList<>();
        for (Path aar : unpack) {
            // Strips only a trailing ".aar", so "foo-1.0.aar" gives "foo-1.0" for both the res
            // directory and the flata name.
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path resDir = work.resolve("res").resolve(name);
            boolean hasRes = false, hasSymbols = false;
            String pkg = null;
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        unzipJar(zip.getInputStream(e), classes);
                    } else if (n.startsWith("res/")) {
                        // The entry name keeps its "res/" prefix, so files land under resDir/res,
                        // which is why the compile step below points at resDir.resolve("res").
                        copy(zip.getInputStream(e), resDir.resolve(n));
                        hasRes = true;
                    } else if (n.equals("R.txt")) {
                        // An empty R.txt means no symbols; an entry of unknown size (-1) still
                        // counts as having them.
                        hasSymbols = e.getSize() != 0;
                    } else if (n.equals("AndroidManifest.xml")) {
                        String xml = new String(zip.getInputStream(e).readAllBytes(), "UTF-8");
                        Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(xml);
                        if (m.find()) pkg = m.group(1);
                    }
                }
            }
            // Each package is kept once, in first-seen order, and only when the AAR has resources
            // or symbols; the list becomes --extra-packages so an R class is written for it too.
            if (pkg != null && (hasRes || hasSymbols) && !packages.contains(pkg)) packages.add(pkg);
            if (hasRes) {
                Path flata = work.resolve("flata").resolve(name + ".flata");
                aapt2("compile", "--dir", resDir.resolve("res").toString(), "-o", flata.toString());
                flatas.add(flata);
            }
        }

        // android:attr/lStar (used by androidx.core 1.9.0) is missing from the API 29 framework-res.
        Path extra = work.resolve("framework-extra");
        // Builds a tiny resource package named "android", linked against the real framework-res,
        // and later passed as a second -I include so the app and libraries can reference the extra
        // attr.
        Files.createDirectories(extra.resolve("res/values"));
        Files.writeString(extra.resolve("AndroidManifest.xml"), "<manifest package=\"android\"/>\n");
        Files.writeString(extra.resolve("res/values/public.xml"), "<resources>\n"
                + "  <attr name=\"lStar\" format=\"float\"/>\n"
                + "  <public type=\"attr\" name=\"lStar\" id=\"0x01010647\"/>\n</resources>\n");
        Path extraFlata = work.resolve("framework-extra.flata");
        Path extraApk = work.resolve("framework-extra.apk");
        aapt2("compile", "--dir", extra.resolve("res").toString(), "-o", extraFlata.toString());
        aapt2("link", "-I", FRAMEWORK, "--manifest", extra.resolve("AndroidManifest.xml").toString(),
                extraFlata.toString(), "-o", extraApk.toString());

        Path appFlata = work.resolve("app.flata");
        aapt2("compile", "--dir", appRes.toString(), "-o", appFlata.toString());
        // Libraries' flatas are added before the app's, so in aapt2's overlay order the app's
        // resources come last and override theirs; --auto-add-overlay lets overlays add resources
        // not already defined.
        List<String> link = new ArrayList<>(List.of("link", "-I", FRAMEWORK, "-I", extraApk.toString(),
                "--manifest", manifest.toString(), "--auto-add-overlay"));
        for (Path f : flatas) link.addAll(List.of("-R", f.toString()));
        link.addAll(List.of("-R", appFlata.toString(), "-A", assets.toString(),
                "--extra-packages", String.join(":", packages),
                "--java", rJava.toString(), "-o", apk.toString()));
        aapt2(link.toArray(new String[0]));
    }

    static void unzipJar(InputStream in, Path classes) throws IOException {
        ZipInputStream zin = new ZipInputStream(in);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            String n = e.getName();
            // Directories, META-INF content and module descriptors are not copied, so only the
            // jars' other files are merged into the shared classes directory.
            if (e.isDirectory() || n.startsWith("META-INF/") || n.endsWith("module-info.class")) continue;
            // Files.copy reads only to the end of the current entry and leaves the stream open, so
            // the loop can move on to the next entry.
            copy(zin, classes.resolve(n));
        }
    }

    /**
     * Creates missing parent directories first and overwrites any existing file, so a duplicate
     * path keeps the last copy written.
     */
    static void copy(InputStream in, Path to) throws IOException {
        Files.createDirectories(to.getParent());
        Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * Runs aapt2 from the PATH with the build's own console; a nonzero exit throws with the full
     * command line, stopping the build at that step.
     */
    static void aapt2(String... args) throws Exception {
        List<String> cmd = new ArrayList<>(List.of("aapt2"));
        cmd.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt2 failed: " + cmd);
    }
}
