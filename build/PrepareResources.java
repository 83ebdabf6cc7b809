/*
 * Build step run by the pom (maven-antrun, single-file Java program): prepares the AARs' resources
 * for Debian's aapt (aapt1) and runs it once, making the R classes and the resource APK that
 * Robolectric reads.
 *
 * Args: aarDir fixedDir manifest appRes genDir resApk frameworkRes maxApi assetsDir
 *
 * aapt1 does not read some AAPT2-only syntax the AARs use; each AAR's res/ is copied with these
 * rewrites: <id name=x/> -> <item type="id" name=x/>; no format on android: attrs inside
 * declare-styleable; "@id/ -> "@+id/ in layouts; <dimen>N%</dimen> -> <item type="dimen">;
 * folders qualified -vNN with NN > maxApi dropped; <attr name="android:lStar"/> dropped.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class PrepareResources {
    private static final Pattern API = Pattern.compile("-v(\\d+)$");
    private static final Pattern PACKAGE = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"");

    public static void main(String[] args) throws Exception {
        Path aarDir = Paths.get(args[0]), fixedDir = Paths.get(args[1]);
        int maxApi = Integer.parseInt(args[7]);
        List<String> command = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", args[2], "-I", args[6], "-J", args[4], "-F", args[5], "-S", args[3]));
        List<String> packages = new ArrayList<>();
        List<Path> aars;
        try (Stream<Path> s = Files.list(aarDir)) {
            aars = s.filter(p -> Files.isDirectory(p.resolve("res"))).sorted().collect(Collectors.toList());
        }
        for (Path aar : aars) {
            Path res = fixedDir.resolve(aar.getFileName()).resolve("res");
            copyFixed(aar.resolve("res"), res, maxApi);
            command.add("-S");
            command.add(res.toString());
            Matcher m = PACKAGE.matcher(Files.readString(aar.resolve("AndroidManifest.xml")));
            if (m.find()) packages.add(m.group(1));
        }
        if (Files.isDirectory(Paths.get(args[8]))) {
            command.add("-A");
            command.add(args[8]);
        }
        command.add("--extra-packages");
        command.add(String.join(":", packages));
        Files.createDirectories(Paths.get(args[4]));
        Process p = new ProcessBuilder(command).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
    }

    private static void copyFixed(Path from, Path to, int maxApi) throws IOException {
        List<Path> files;
        try (Stream<Path> s = Files.walk(from)) {
            files = s.filter(Files::isRegularFile).collect(Collectors.toList());
        }
        for (Path f : files) {
            Path rel = from.relativize(f);
            String folder = rel.getParent() == null ? "" : rel.getParent().toString();
            Matcher api = API.matcher(folder);
            if (api.find() && Integer.parseInt(api.group(1)) > maxApi) continue;
            Path out = to.resolve(rel);
            Files.createDirectories(out.getParent());
            if (!f.toString().endsWith(".xml")) {
                Files.copy(f, out, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                continue;
            }
            String x = new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
            if (folder.startsWith("values")) {
                x = x.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                x = x.replaceAll("<dimen\\s+name=\"([^\"]+)\">([\\d.]+%)</dimen>", "<item type=\"dimen\" name=\"$1\">$2</item>");
                x = x.replaceAll("<attr\\s+name=\"android:lStar\"\\s*/>", "");
                x = dropAndroidAttrFormats(x);
            } else if (folder.startsWith("layout")) {
                x = x.replace("\"@id/", "\"@+id/");
            }
            Files.write(out, x.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Inside declare-styleable, an android: attr may only be referenced, not given a format. */
    private static String dropAndroidAttrFormats(String x) {
        x = x.replaceAll("<attr\\s+format=\"[^\"]*\"\\s+(name=\"android:[^\"]+\")", "<attr $1");
        return x.replaceAll("(<attr\\s+name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
    }
}
