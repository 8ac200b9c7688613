/*
 * Prepares resources and generated sources for a build started in the project root. main unpacks
 * each library archive through unpack and unzip. It then refreshes a copy of the app's resources
 * with copyRes so that anim ids sit at the spare type, and runs aapt over that copy plus every
 * library res directory. SwapTypeIds then exchanges type 0x01 and the spare type in the package
 * and symbol list. libraryR reads the swapped symbol list to write per-package R classes, and main
 * finishes with the test configuration and, only when absent, the server key and trust stores.
 */
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build tool, run from the project root before compiling: unpacks the AARs copied to target/aars (classes into
 * target/classes, res and R.txt into target/aar) and target/test-aars (classes into target/test-classes),
 * packages the resources with aapt 1 into target/resources.ap_ (anim at the spare type id, swapped back with
 * attr afterwards by SwapTypeIds), writes an R class per library package into target/generated-sources/r,
 * Robolectric's test_config.properties, and the skins server's key and trust stores.
 * Usage: java tools/BuildRes.java spare-type-hex
 */
public class BuildRes {

    /**
     * Package name written to the test configuration; a library whose manifest declares this
     * package gets no R class from libraryR.
     */
    static final String APP = "com.pelravo.skmine.topsfm";
    /**
     * Every output path is resolved against this absolute target directory, and the relative src
     * paths below rely on the same working directory, so the tool must start in the project root.
     */
    static final Path T = Path.of("target").toAbsolutePath();

    public static void main(String[] args) throws Exception {
        // Expected as two hex digits naming the type id that anim is moved to during packaging,
        // for example 1c; copyRes and SwapTypeIds both receive it unchanged.
        String spare = args[0];
        List<Path> libs = new ArrayList<>();
        // Only main libraries are collected, so only their res directories and R.txt files reach
        // aapt and libraryR; test libraries just contribute classes.
        for (Path aar : list(T.resolve("aars"))) libs.add(unpack(aar, T.resolve("classes")));
        for (Path aar : list(T.resolve("test-aars"))) unpack(aar, T.resolve("test-classes"));

        Path res = T.resolve("res-aapt"), gen = T.resolve("aapt-r");
        copyRes(Path.of("src/main/res"), res, spare);
        Files.createDirectories(gen);
        // -m creates package directories under -J, --auto-add-overlay lets later -S sources add
        // resources the first lacks, and --output-text-symbols writes the R.txt that SwapTypeIds
        // rewrites.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", "src/main/AndroidManifest.xml",
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-S", res.toString()));
        // Each library res directory becomes a further -S source, in the sorted order from list;
        // unpacked libraries without one are skipped.
        for (Path lib : libs) {
            if (Files.isDirectory(lib.resolve("res"))) {
                cmd.add("-S");
                cmd.add(lib.resolve("res").toString());
            }
        }
        cmd.addAll(List.of("-A", "src/main/assets", "-J", gen.toString(), "--output-text-symbols", gen.toString(),
                "-F", T.resolve("resources-aapt.ap_").toString()));
        run(cmd);
        // Runs SwapTypeIds with the same Java launcher as this process, falling back to java on
        // the PATH when the command is unknown.
        String java = ProcessHandle.current().info().command().orElse("java");
        // Swaps type 0x01 with the spare type in the packaged table, XML files and symbols;
        // libraryR reads the swapped R.txt in target, so this step must come first.
        run(List.of(java, "tools/SwapTypeIds.java", T.resolve("resources-aapt.ap_").toString(),
                T.resolve("resources.ap_").toString(), gen.resolve("R.txt").toString(),
                T.resolve("R.txt").toString(), "01", spare));
        libraryR(libs);

        // Rewritten on each run, so the absolute paths always match the current checkout.
        Path config = T.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + Path.of("src/main/AndroidManifest.xml").toAbsolutePath()
                + "\nandroid_resource_apk=" + T.resolve("resources.ap_") + "\nandroid_custom_package=" + APP + "\n");

        // Key material is made once; removing server.p12 regenerates the certificate and the trust
        // store together.
        if (!Files.exists(T.resolve("server.p12"))) {
            String store = T.resolve("server.p12").toString(), cert = T.resolve("server.crt").toString();
            run(List.of("keytool", "-genkeypair", "-keystore", store, "-storetype", "PKCS12", "-storepass", "changeit",
                    "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=www.skins-host.example", "-ext", "SAN=dns:www.skins-host.example,dns:www.skins.example"));
            run(List.of("keytool", "-exportcert", "-keystore", store, "-storepass", "changeit", "-alias", "server",
                    "-file", cert));
            // A trust store left from an earlier certificate would already hold the alias and make
            // the import fail, so it is removed first.
            Files.deleteIfExists(T.resolve("truststore.p12"));
            run(List.of("keytool", "-importcert", "-noprompt", "-keystore", T.resolve("truststore.p12").toString(),
                    "-storetype", "PKCS12", "-storepass", "changeit", "-alias", "server", "-file", cert));
        }
    }

    /**
     * Sorted path order fixes the order of libraries and so of the -S arguments; a missing
     * directory yields an empty list.
     */
    static List<Path> list(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(p -> p.toString().endsWith(".aar")).sorted().toList();
        }
    }

    /** Unzips an AAR into target/aar/name once, its classes.jar and libs/*.jar into classes. */
    static Path unpack(Path aar, Path classes) throws IOException {
        // The folder name is the archive name without .aar, e.g. target/aars/foo-1.0.aar unpacks
        // to target/aar/foo-1.0.
        Path dir = T.resolve("aar").resolve(aar.getFileName().toString().replace(".aar", ""));
        // An existing folder counts as already unpacked, so its classes are not extracted again.
        if (Files.isDirectory(dir)) return dir;
        unzip(Files.newInputStream(aar), dir, classes);
        return dir;
    }

    /**
     * Streams the zip once: each entry goes to dir under its own relative name, except classes.jar
     * and libs/ jars, which are read into memory and unzipped the same way into classes. The
     * nested call passes null for classes, so jars inside those jars are written as plain files
     * rather than expanded.
     */
    static void unzip(InputStream in, Path dir, Path classes) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                String n = e.getName();
                // Module descriptors and everything under META-INF are never extracted.
                if (e.isDirectory() || n.equals("module-info.class") || n.startsWith("META-INF/")) continue;
                if (classes != null && n.endsWith(".jar") && (n.equals("classes.jar") || n.startsWith("libs/"))) {
                    unzip(new ByteArrayInputStream(zip.readAllBytes()), classes, null);
                    continue;
                }
                Path out = dir.resolve(n);
                Files.createDirectories(out.getParent());
                Files.write(out, zip.readAllBytes());
            }
        }
    }

    /** Copies the app's res, moving public.xml's anim ids from type 0x01 to the spare type. */
    static void copyRes(Path from, Path to, String spare) throws IOException {
        if (Files.exists(to)) { // a resource removed from src/main/res must not stay in the copy
            try (Stream<Path> old = Files.walk(to)) {
                // Reverse path order deletes children before their parent directories, since
                // Files.delete refuses a non-empty directory.
                for (Path p : old.sorted(java.util.Comparator.reverseOrder()).toList()) Files.delete(p);
            }
        }
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : s.filter(Files::isRegularFile).toList()) {
                Path out = to.resolve(from.relativize(p).toString());
                Files.createDirectories(out.getParent());
                if (p.getFileName().toString().equals("public.xml")) {
                    // Only public tags whose type is anim are rewritten, and inside each match
                    // every 0x7f01 becomes 0x7f plus the spare digits; e.g. with spare 1c,
                    // id="0x7f010003" becomes id="0x7f1c0003". Text outside the matches is copied
                    // unchanged by appendTail.
                    Matcher m = Pattern.compile("<public[^>]*type=\"anim\"[^>]*>").matcher(Files.readString(p));
                    StringBuilder sb = new StringBuilder();
                    while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(m.group().replace("0x7f01", "0x7f" + spare)));
                    Files.writeString(out, m.appendTail(sb).toString());
                } else {
                    Files.copy(p, out, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /** Writes an R class for each library package: its own symbols, with the values of the built table. */
    static void libraryR(List<Path> libs) throws IOException {
        // Maps "type name" to "javatype value" from the swapped symbol list; e.g. int anim fade
        // 0x7f1c0000 becomes the key anim fade with the value int 0x7f1c0000. The split limit of 4
        // keeps a styleable array's brace list whole as the value.
        Map<String, String> table = new TreeMap<>();
        for (String line : Files.readAllLines(T.resolve("R.txt"))) {
            String[] f = line.split(" ", 4);
            table.put(f[1] + " " + f[2], f[0] + " " + f[3]);
        }
        // A TreeSet per package sorts keys by type then name, so all entries of one type are
        // adjacent for the nested class loop below; libraries sharing a package are merged into
        // one set.
        Map<String, TreeSet<String>> packages = new TreeMap<>();
        for (Path lib : libs) {
            Path symbols = lib.resolve("R.txt");
            if (!Files.exists(symbols)) continue;
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(lib.resolve("AndroidManifest.xml")));
            // Skips libraries whose manifest has no package attribute or declares the app package
            // itself.
            if (!m.find() || m.group(1).equals(APP)) continue;
            for (String line : Files.readAllLines(symbols)) {
                String[] f = line.split(" ", 4);
                // Only symbols that the built table contains are kept, and each later takes the
                // table's value rather than the library's own.
                if (f.length == 4 && table.containsKey(f[1] + " " + f[2])) {
                    packages.computeIfAbsent(m.group(1), k -> new TreeSet<>()).add(f[1] + " " + f[2]);
                }
            }
        }
        Path root = T.resolve("generated-sources/r");
        for (Map.Entry<String, TreeSet<String>> p : packages.entrySet()) {
            StringBuilder sb = new StringBuilder("package " + p.getKey() + ";\n\npublic final class R {\n");
            String open = null;
            for (String key : p.getValue()) {
                String[] k = key.split(" "), v = table.get(key).split(" ", 2);
                // Opens a new nested class whenever the type changes, closing the previous one
                // first.
                if (!k[0].equals(open)) {
                    if (open != null) sb.append("    }\n");
                    sb.append("    public static final class ").append(k[0]).append(" {\n");
                    open = k[0];
                }
                sb.append("        public static final ").append(v[0]).append(' ').append(k[1]).append(" = ")
                        .append(v[1]).append(";\n");
            }
            // Closes the last nested class and R; every package in the map has at least one key,
            // so a nested class is always open here.
            sb.append("    }\n}\n");
            Path out = root.resolve(p.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            // Rewrites only when the content differs, so an unchanged R.java keeps its old
            // timestamp.
            if (!Files.exists(out) || !Files.readString(out).contentEquals(sb)) Files.writeString(out, sb);
        }
    }

    static void run(List<String> cmd) throws IOException, InterruptedException {
        // inheritIO shows the tool's output in this console; a non-zero exit stops the build with
        // the failing command line.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("failed: " + String.join(" ", cmd));
    }
}
