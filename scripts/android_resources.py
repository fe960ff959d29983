#!/usr/bin/env python3
"""Does what the Android Gradle plugin would do before compiling, for a Maven build.

Maven copies the AAR libraries to target/aar/main (compile and runtime) and target/aar/test (all).
This script unpacks them, puts their classes on the class path (target/classes, or
target/test-classes for the test-only ones), links the app's and the libraries' resources with
aapt into target/resources.ap_, writes the R classes of the app and of each library package into
target/generated-sources/r, and tells Robolectric where the linked resources are.
"""
import os, re, shutil, subprocess, sys, zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(BASE, "target")
MAIN = os.path.join(BASE, "src", "main")
APP_PACKAGE = "es.alretro.micuenta"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
FRAMEWORK_API = 29  # the Android release that Debian's framework-res.apk holds
GENERATED = os.path.join(TARGET, "generated-sources", "r")


def unpack_classes(aar, unpacked, classes_dir):
    """Unzips the AAR and its classes.jar and libs/*.jar into classes_dir."""
    stamp = os.path.join(unpacked, ".unpacked")
    if os.path.exists(stamp) and os.path.getmtime(stamp) >= os.path.getmtime(aar):
        return
    shutil.rmtree(unpacked, ignore_errors=True)
    with zipfile.ZipFile(aar) as z:
        z.extractall(unpacked)
    jars = [os.path.join(unpacked, "classes.jar")]
    libs = os.path.join(unpacked, "libs")
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
    for jar in jars:
        if not os.path.exists(jar):
            continue
        with zipfile.ZipFile(jar) as z:
            for name in z.namelist():
                if name.endswith("module-info.class") or name.startswith("META-INF/versions/"):
                    continue
                z.extract(name, classes_dir)
    open(stamp, "w").close()


def copy_res(src, dest):
    """Copies a library's res folder with the rewrites that aapt v1 needs."""
    shutil.rmtree(dest, ignore_errors=True)
    for folder in sorted(os.listdir(src)):
        version = re.search(r"-v(\d+)$", folder)
        if version and int(version.group(1)) > FRAMEWORK_API:
            continue  # its attributes are newer than the framework that aapt links against
        os.makedirs(os.path.join(dest, folder))
        for name in os.listdir(os.path.join(src, folder)):
            with open(os.path.join(src, folder, name), "rb") as f:
                data = f.read()
            if name.endswith(".xml"):
                text = data.decode("utf-8")
                if folder.startswith("values"):
                    text = re.sub(r"<id name=", "<item type=\"id\" name=", text)
                    text = re.sub(r"<attr format=\"[^\"]*\" name=\"android:", "<attr name=\"android:", text)
                    text = re.sub(r"(<attr name=\"android:[^\"]*\") format=\"[^\"]*\"", r"\1", text)
                    text = re.sub(r"\s*<attr name=\"android:lStar\"\s*/>", "", text)
                else:
                    text = text.replace("=\"@id/", "=\"@+id/")
                text = re.sub(r"\s*android:lStar=\"[^\"]*\"", "", text)
                data = text.encode("utf-8")
            with open(os.path.join(dest, folder, name), "wb") as f:
                f.write(data)


def read_symbols(path):
    """R.txt lines as (type, name) -> (java type, value)."""
    symbols = {}
    with open(path) as f:
        for line in f:
            parts = line.split(None, 3)
            if len(parts) == 4:
                symbols[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return symbols


def write_r(package, keys, symbols):
    """Writes package.R with the given symbols, at the ids that aapt gave them."""
    by_type = {}
    for kind, name in keys:
        if (kind, name) in symbols:
            by_type.setdefault(kind, []).append(name)
    lines = ["package %s;" % package, "", "public final class R {"]
    for kind in sorted(by_type):
        lines.append("  public static final class %s {" % kind)
        for name in sorted(by_type[kind]):
            java_type, value = symbols[(kind, name)]
            lines.append("    public static %s %s = %s;" % (java_type, name, value))
        lines.append("  }")
    lines.append("}")
    folder = os.path.join(GENERATED, *package.split("."))
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, "R.java"), "w") as f:
        f.write("\n".join(lines) + "\n")


def main():
    main_aars = set(os.listdir(os.path.join(TARGET, "aar", "main")))
    all_aars = sorted(os.listdir(os.path.join(TARGET, "aar", "test")))
    res_dirs, libraries = [], []
    for aar in all_aars:
        stem = aar[:-4]
        unpacked = os.path.join(TARGET, "aar-unpacked", stem)
        classes = os.path.join(TARGET, "classes" if aar in main_aars else "test-classes")
        os.makedirs(classes, exist_ok=True)
        unpack_classes(os.path.join(TARGET, "aar", "test", aar), unpacked, classes)
        if aar not in main_aars:
            continue
        res = os.path.join(unpacked, "res")
        if os.path.isdir(res) and os.listdir(res):
            copied = os.path.join(TARGET, "aar-res", stem)
            copy_res(res, copied)
            res_dirs.append(copied)
        manifest = open(os.path.join(unpacked, "AndroidManifest.xml")).read()
        package = re.search(r"package=\"([^\"]+)\"", manifest).group(1)
        r_txt = os.path.join(unpacked, "R.txt")
        if os.path.exists(r_txt):
            libraries.append((package, r_txt))

    shutil.rmtree(GENERATED, ignore_errors=True)
    os.makedirs(GENERATED)
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
               "-M", os.path.join(MAIN, "AndroidManifest.xml"), "-I", FRAMEWORK,
               "-S", os.path.join(MAIN, "res")]
    for res in res_dirs:
        command += ["-S", res]
    command += ["-A", os.path.join(MAIN, "assets"), "-F", os.path.join(TARGET, "resources.ap_"),
                "-J", GENERATED, "--output-text-symbols", TARGET]
    subprocess.run(command, check=True)

    symbols = read_symbols(os.path.join(TARGET, "R.txt"))
    # android:lStar was stripped above, but androidx.core reads its index on API 31+: give it app:lStar's
    lstar = symbols.get(("styleable", "ColorStateListItem_lStar"))
    if lstar:
        symbols.setdefault(("styleable", "ColorStateListItem_android_lStar"), lstar)
    packages = {}
    for package, r_txt in libraries:
        if package != APP_PACKAGE:
            packages.setdefault(package, set()).update(read_symbols(r_txt))
    for package, keys in packages.items():
        write_r(package, keys, symbols)

    config = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_resource_apk=%s\n" % os.path.join(TARGET, "resources.ap_"))
        f.write("android_merged_manifest=%s\n" % os.path.join(MAIN, "AndroidManifest.xml"))
        f.write("android_merged_assets=%s\n" % os.path.join(MAIN, "assets"))
        f.write("android_custom_package=%s\n" % APP_PACKAGE)


if __name__ == "__main__":
    sys.exit(main())
