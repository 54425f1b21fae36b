/*
 * Packages the manifest and resources with aapt, then checks that the packaged badging matches
 * BuildConfig's application ID and version, and that every R field appears in the resource dump.
 */
package com.ralterel.app;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import org.junit.Test;

public class PackageTest {
  /**
   * Reads all merged output before waiting, then fails with that output as the message on a
   * nonzero exit.
   */
  static String aapt(String... args) throws Exception {
    Process process = new ProcessBuilder(args).redirectErrorStream(true).start();
    String output = new String(process.getInputStream().readAllBytes());
    assertTrue(output, process.waitFor() == 0);
    return output;
  }

  @Test
  public void packagesBuildAndResources() throws Exception {
    aapt("aapt", "package", "-f", "-M", "src/main/AndroidManifest.xml", "-S", "src/main/res",
        "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", "target/app.ap_");
    assertTrue(aapt("aapt", "dump", "badging", "target/app.ap_").startsWith("package: name='" + BuildConfig.APPLICATION_ID
        + "' versionCode='" + BuildConfig.VERSION_CODE + "' versionName='" + BuildConfig.VERSION_NAME + "'"));
    // Dots become underscores so dumped names match R field names, which cannot contain dots.
    String resources = aapt("aapt", "dump", "resources", "target/app.ap_").replace('.', '_');
    // Each nested R class, such as string, must appear as ":string/name:" for every field.
    for (Class<?> type : R.class.getClasses())
      for (Field field : type.getFields())
        assertTrue(field.getName(), resources.contains(":" + type.getSimpleName() + "/" + field.getName() + ":"));
  }
}
