"""Prepares the Android parts of the Maven build (run by exec-maven-plugin in generate-sources).

Maven puts no AAR on a classpath, so this script unpacks each AAR's classes into the output
folders, gathers the libraries' plain values (ids, strings, numbers) into one resource folder,
runs Debian's aapt to make the app's R and resource package, writes each library's R class with
the app's ids, and tells Robolectric where the resource package is.
"""
import os
import re
import shutil
import subprocess
import sys
import xml.etree.ElementTree as ET
import zipfile

TARGET = os.path.abspath(sys.argv[1])
ROOT = os.path.dirname(TARGET)
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
KEPT = {"string", "integer", "bool", "dimen", "color"}


def aars(scope):
    folder = os.path.join(TARGET, "aar", scope)
    return {n: os.path.join(folder, n) for n in sorted(os.listdir(folder))} if os.path.isdir(folder) else {}


def unpack_classes(aar, out):
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
                with z.open(name) as jar, zipfile.ZipFile(jar) as classes:
                    classes.extractall(out, [n for n in classes.namelist() if n != "META-INF/MANIFEST.MF"])


def library_values(aar, found):
    with zipfile.ZipFile(aar) as z:
        if "res/values/values.xml" not in z.namelist():
            return
        root = ET.fromstring(z.read("res/values/values.xml"))
    for el in root:
        kind = el.get("type") if el.tag == "item" else el.tag
        name = el.get("name")
        text = (el.text or "").strip()
        if kind == "id":
            found.setdefault(("id", name), ET.Element("item", {"name": name, "type": "id"}))
        elif kind in KEPT and not text.startswith(("@", "?")):
            found.setdefault((kind, name), el)


def manifest_package(aar):
    with zipfile.ZipFile(aar) as z:
        return re.search(rb'package="([^"]+)"', z.read("AndroidManifest.xml")).group(1).decode()


def symbols(text):
    table = {}
    for line in text.splitlines():
        parts = line.split(" ", 3)
        if len(parts) == 4 and parts[0] == "int":
            table[(parts[1], parts[2])] = parts[3]
    return table


def write_library_r(aar, app_symbols, out):
    with zipfile.ZipFile(aar) as z:
        if "R.txt" not in z.namelist():
            return
        text = z.read("R.txt").decode()
    package = manifest_package(aar)
    types = {}
    for line in text.splitlines():
        parts = line.split(" ", 3)
        if len(parts) < 4:
            continue
        kind, rtype, name, value = parts
        if kind == "int":
            value = app_symbols.get((rtype, name), value)
            types.setdefault(rtype, []).append("public static int %s = %s;" % (name, value))
        else:
            types.setdefault(rtype, []).append("public static int[] %s = %s;" % (name, value))
    folder = os.path.join(out, *package.split("."))
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, "R.java"), "w") as f:
        f.write("package %s;\npublic final class R {\n" % package)
        for rtype, fields in types.items():
            f.write("  public static final class %s {\n    %s\n  }\n" % (rtype, "\n    ".join(fields)))
        f.write("}\n")


def main():
    main_aars, test_aars = aars("main"), aars("test")
    classes, test_classes = os.path.join(TARGET, "classes"), os.path.join(TARGET, "test-classes")
    for name, aar in main_aars.items():
        unpack_classes(aar, classes)
    for name, aar in test_aars.items():
        if name not in main_aars:
            unpack_classes(aar, test_classes)

    found = {}
    for aar in list(main_aars.values()) + list(test_aars.values()):
        library_values(aar, found)
    gen_res = os.path.join(TARGET, "gen-res", "values")
    os.makedirs(gen_res, exist_ok=True)
    resources = ET.Element("resources")
    resources.extend(found[key] for key in sorted(found))
    ET.ElementTree(resources).write(os.path.join(gen_res, "values.xml"), encoding="utf-8", xml_declaration=True)

    r_dir = os.path.join(TARGET, "generated-sources", "r")
    shutil.rmtree(r_dir, ignore_errors=True)
    os.makedirs(r_dir)
    src = os.path.join(ROOT, "src", "main")
    subprocess.run(["aapt", "package", "-f", "-m", "--auto-add-overlay", "-J", r_dir,
                    "-M", os.path.join(src, "AndroidManifest.xml"), "-S", os.path.join(src, "res"),
                    "-S", os.path.dirname(gen_res), "-A", os.path.join(src, "assets"), "-I", FRAMEWORK,
                    "-F", os.path.join(TARGET, "app.ap_"), "--output-text-symbols", TARGET], check=True)
    with open(os.path.join(TARGET, "R.txt")) as f:
        app_symbols = symbols(f.read())
    for aar in list(main_aars.values()) + list(test_aars.values()):
        write_library_r(aar, app_symbols, r_dir)

    config = os.path.join(test_classes, "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\n" % os.path.join(src, "AndroidManifest.xml"))
        f.write("android_merged_assets=%s\n" % os.path.join(src, "assets"))
        f.write("android_resource_apk=%s\n" % os.path.join(TARGET, "app.ap_"))
        f.write("android_custom_package=com.ralterix.bc\n")


main()
