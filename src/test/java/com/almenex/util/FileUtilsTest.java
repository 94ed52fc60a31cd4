package com.almenex.util;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void unzipExtractsFilesAndFolders() throws Exception {
        File zip = tmp.newFile("home.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            put(out, "index.html", "<html>首页</html>");
            out.putNextEntry(new ZipEntry("js/"));
            put(out, "js/app.js", "var a = 1;");
        }
        File dest = new File(tmp.getRoot(), "out/home");

        FileUtils.unzip(zip.getPath(), dest.getPath() + "/");

        assertEquals("<html>首页</html>", read(new File(dest, "index.html")));
        assertEquals("var a = 1;", read(new File(dest, "js/app.js")));
    }

    private static void put(ZipOutputStream out, String name, String text) throws Exception {
        out.putNextEntry(new ZipEntry(name));
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.closeEntry();
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
