/*
 * Runs aapt once over the app's resources and those of every library, then generates view bindings
 * from the app's layouts. main walks the unpacked libraries of both scopes, copies their classes
 * into the output class folders, and adds each main library's resource folder and manifest package
 * to the aapt command. bindings runs only after aapt exits with 0; it uses type and camel to turn
 * each layout's tags and ids into Java source. All steps share folders under target: libraries
 * unpacked under aar/x are reused on later runs, and R and the bindings land under
 * generated-sources.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.*;

/**
 * Build step (generate-sources): unpacks the AARs that Maven copied to target/aar, compiles the
 * resources with aapt into R and target/resources.ap_, and writes the view binding classes.
 */
public class Gen {
    static final String PKG = "com.renreria.spanishkeyboard";
    static final Path T = Path.of("target"), GEN = T.resolve("generated-sources");

    public static void main(String[] args) throws Exception {
        // -m with -J writes R.java under generated-sources/r; the library folders added later with
        // -S are overlays, which --auto-add-overlay lets add new resource names.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", "src/main/AndroidManifest.xml", "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-S", "src/main/res", "--custom-package", PKG, "-J", GEN + "/r", "-F", T + "/resources.ap_"));
        List<String> pkgs = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (String scope : List.of("main", "test")) {
            // listFiles gives null for a missing folder, so both aar/main and aar/test must exist.
            for (File aar : Objects.requireNonNull(T.resolve("aar/" + scope).toFile().listFiles())) {
                // A library with the same file name in both scopes is handled once, as main, since
                // main is walked first.
                if (!seen.add(aar.getName())) continue;
                Path dir = T.resolve("aar/x/" + aar.getName());
                // An existing unpack folder is reused as it is.
                if (!Files.exists(dir)) unzip(aar.toPath(), dir);
                Path jar = dir.resolve("classes.jar");
                if (Files.exists(jar)) unzip(jar, T.resolve(scope.equals("main") ? "classes" : "test-classes"));
                Path res = dir.resolve("res");
                // Test libraries add only classes; their resources and packages never reach aapt.
                if (scope.equals("test") || !Files.isDirectory(res)) continue;
                try (var files = Files.walk(res)) {
                    for (Path p : (Iterable<Path>) files.filter(p -> p.getParent().getFileName().toString()
                            .startsWith("values") && p.toString().endsWith(".xml"))::iterator) {
                        // Rewrites the file in place, e.g. <id name="toolbar" /> becomes <item
                        // type="id" name="toolbar"/>, so a rerun finds nothing left to replace.
                        Files.writeString(p, Files.readString(p).replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>"));
                    }
                }
                cmd.addAll(List.of("-S", res.toString()));
                // Collected so that --extra-packages makes aapt write an R class for each
                // library's package too.
                pkgs.add(load(dir.resolve("AndroidManifest.xml")).getDocumentElement().getAttribute("package"));
            }
        }
        cmd.addAll(List.of("--extra-packages", String.join(":", pkgs)));
        Files.createDirectories(GEN.resolve("r"));
        // Any nonzero exit stops the build before bindings are written.
        if (new ProcessBuilder(cmd).inheritIO().start().waitFor() != 0) throw new IllegalStateException("aapt failed");
        bindings();
    }

    /** Writes one binding class for each layout, as Android's view binding does. */
    static void bindings() throws Exception {
        Path out = GEN.resolve("viewbinding/" + PKG.replace('.', '/') + "/databinding");
        Files.createDirectories(out);
        for (File f : Objects.requireNonNull(new File("src/main/res/layout").listFiles())) {
            // For example activity_main.xml gives layout activity_main and class
            // ActivityMainBinding.
            String layout = f.getName().replace(".xml", ""), cls = camel("_" + layout) + "Binding";
            Element root = load(f.toPath()).getDocumentElement();
            String rootType = type(root.getTagName());
            StringBuilder fields = new StringBuilder(), init = new StringBuilder();
            NodeList all = root.getElementsByTagName("*");
            // Starting at -1 handles the root itself first, since getElementsByTagName("*") lists
            // only descendants.
            for (int i = -1; i < all.getLength(); i++) {
                Element e = i < 0 ? root : (Element) all.item(i);
                String id = e.getAttribute("android:id").replace("@+id/", "");
                if (id.isEmpty()) continue;
                boolean include = e.getTagName().equals("include");
                // An include becomes a field of the included layout's binding class, bound to the
                // view that carries the include's id.
                String type = include ? camel("_" + e.getAttribute("layout").replace("@layout/", "")) + "Binding" : type(e.getTagName());
                String find = "v.findViewById(R.id." + id + ")";
                // e.g. id user_name gives the field userName.
                fields.append("    public final ").append(type).append(' ').append(camel(id)).append(";\n");
                init.append("        ").append(camel(id)).append(" = ").append(include ? type + ".bind(" + find + ")" : find).append(";\n");
            }
            // The generated inflate never lets the inflater attach; it adds the view itself when
            // attach is true, so attach needs a non-null parent.
            Files.writeString(out.resolve(cls + ".java"), "package " + PKG + ".databinding;\n\n"
                    + "import android.view.*;\nimport " + PKG + ".R;\n\n"
                    + "public final class " + cls + " {\n    private final " + rootType + " root;\n" + fields
                    + "\n    private " + cls + "(View v) {\n        root = (" + rootType + ") v;\n" + init + "    }\n\n"
                    + "    public " + rootType + " getRoot() { return root; }\n\n"
                    + "    public static " + cls + " inflate(LayoutInflater i) { return inflate(i, null, false); }\n\n"
                    + "    public static " + cls + " inflate(LayoutInflater i, ViewGroup parent, boolean attach) {\n"
                    + "        View v = i.inflate(R.layout." + layout + ", parent, false);\n"
                    + "        if (attach) parent.addView(v);\n        return bind(v);\n    }\n\n"
                    + "    public static " + cls + " bind(View v) { return new " + cls + "(v); }\n}\n");
        }
    }

    static String type(String tag) {
        // Dotted tags are full class names already; View maps to android.view and any other bare
        // tag to android.widget, e.g. LinearLayout becomes android.widget.LinearLayout.
        return tag.contains(".") ? tag : (tag.equals("View") ? "android.view." : "android.widget.") + tag;
    }

    static String camel(String s) {
        StringBuilder b = new StringBuilder();
        // A leading underscore capitalizes the first word too, giving a class name; without one
        // the first word keeps its case, giving a field name. Empty parts from repeated
        // underscores add nothing.
        for (String part : s.split("_")) b.append(part.isEmpty() ? "" : b.length() == 0 && !s.startsWith("_") ? part : Character.toUpperCase(part.charAt(0)) + part.substring(1));
        return b.toString();
    }

    static Document load(Path p) throws Exception {
        // The parser is not namespace aware, so android:id is matched as a literal attribute name.
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(p.toFile());
    }

    static void unzip(Path zip, Path to) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Directory entries are skipped because createDirectories makes each file's
                // parent.
                Path p = to.resolve(e.getName()).normalize();
                if (e.isDirectory()) continue;
                Files.createDirectories(p.getParent());
                // Classes from a later library overwrite same-named ones from an earlier library
                // in the shared class folder.
                Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
