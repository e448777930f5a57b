/*
 * Build-time driver for greenDAO's generator (greendao-code-modifier, the one the Gradle plugin
 * runs). Run by the pom with the JDK's single-file launcher:
 *   java -cp <plugin class path> GreenDaoGen.java ENTITY_DIR DAO_PACKAGE OUT_DIR SCHEMA_VERSION
 * It writes DaoMaster, DaoSession and one Dao per @Entity class of ENTITY_DIR into OUT_DIR. The
 * generator rewrites the entity files it reads, so the build hands it copies.
 */
import org.greenrobot.greendao.codemodifier.Greendao3Generator;
import org.greenrobot.greendao.codemodifier.SchemaOptions;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class GreenDaoGen {

    public static void main(String[] args) throws IOException {
        File entities = new File(args[0]);
        String daoPackage = args[1];
        File outDir = new File(args[2]);
        int version = Integer.parseInt(args[3]);
        bootClassPath(new File(outDir.getParentFile().getParentFile(), "jdt-boot"));
        entities.mkdirs();
        List<File> files;
        try (Stream<Path> walk = Files.walk(entities.toPath())) {
            files = walk.filter(p -> p.toString().endsWith(".java")).map(Path::toFile).collect(Collectors.toList());
        }
        outDir.mkdirs();
        if (files.isEmpty()) {
            return;
        }
        new Greendao3Generator().run(files, Collections.singletonMap("default",
                new SchemaOptions("default", version, daoPackage, outDir, null)));
    }

    /**
     * The generator's Java parser finds java.lang only through sun.boot.class.path, which Java 9+
     * no longer sets: copy java.base's java.* classes out of the runtime image into a folder and
     * name it there.
     */
    private static void bootClassPath(File dir) throws IOException {
        if (!new File(dir, "java/lang/Object.class").exists()) {
            FileSystem jrt = FileSystems.getFileSystem(URI.create("jrt:/"));
            Path base = jrt.getPath("modules", "java.base");
            try (Stream<Path> walk = Files.walk(base.resolve("java"))) {
                for (Path p : (Iterable<Path>) walk::iterator) {
                    Path target = Paths.get(dir.getPath(), base.relativize(p).toString());
                    if (Files.isDirectory(p)) {
                        Files.createDirectories(target);
                    } else {
                        Files.copy(p, target);
                    }
                }
            }
        }
        System.setProperty("sun.boot.class.path", dir.getAbsolutePath());
    }
}
