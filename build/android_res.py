#!/usr/bin/env python3
"""Build step run by Maven (exec-maven-plugin, generate-sources): unpacks the AARs that
maven-dependency-plugin copied to target/aars, puts their classes into target/classes, compiles the
app's and the libraries' resources with Debian's aapt into target/app.ap_ and writes R classes for the
app and for each library package into target/generated-sources/r.

Usage: android_res.py <project dir> <target dir>
"""
import glob
import os
import re
import subprocess
import sys
import zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def unpack(target):
    """Unzips each AAR once; returns [(package, res dir, R.txt path)]."""
    classes = os.path.join(target, "classes")
    libs = []
    for aar in sorted(glob.glob(os.path.join(target, "aars", "*.aar"))):
        out = os.path.join(target, "aar", os.path.basename(aar)[:-4])
        if not os.path.exists(os.path.join(out, ".done")):
            with zipfile.ZipFile(aar) as z:
                z.extractall(out)
            for jar in [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar")):
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        z.extractall(classes, [n for n in z.namelist() if not n.startswith("META-INF/")])
            patch_values(os.path.join(out, "res"))
            open(os.path.join(out, ".done"), "w").close()
        manifest = open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8").read()
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        libs.append((package, os.path.join(out, "res"), os.path.join(out, "R.txt")))
    return libs


def patch_values(res):
    """Rewrites the aapt2-only syntax that aapt v1 refuses."""
    for path in glob.glob(os.path.join(res, "values*", "*.xml")):
        text = open(path, encoding="utf-8").read()
        new = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        new = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:)', r"<attr \1", new)
        new = re.sub(r'(<attr\s+name="android:[^"]+")\s+format="[^"]*"', r"\1", new)
        if new != text:
            open(path, "w", encoding="utf-8").write(new)


def declare_ids(res_dirs, target):
    """aapt v1 can't resolve @id/x used before its @+id/x: declares every @+id up front."""
    ids = set()
    for res in res_dirs:
        for path in glob.glob(os.path.join(res, "*", "*.xml")):
            ids.update(re.findall(r"@\+id/([A-Za-z0-9_.]+)", open(path, encoding="utf-8").read()))
    values = os.path.join(target, "ids-res", "values")
    os.makedirs(values, exist_ok=True)
    with open(os.path.join(values, "ids.xml"), "w", encoding="utf-8") as f:
        f.write("<resources>\n")
        for name in sorted(ids):
            f.write('  <item type="id" name="%s"/>\n' % name)
        f.write("</resources>\n")
    return os.path.dirname(values)


def read_symbols(path):
    symbols = {}
    for line in open(path, encoding="utf-8"):
        parts = line.split(" ", 3)
        if len(parts) == 4:
            symbols[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return symbols


def write_library_r(package, rtxt, symbols, gen):
    """Writes the library's R with the merged table's ids, leaving out names the table lacks."""
    types = {}
    for (rtype, name) in read_symbols(rtxt):
        if (rtype, name) in symbols:
            types.setdefault(rtype, []).append(name)
    folder = os.path.join(gen, *package.split("."))
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, "R.java"), "w", encoding="utf-8") as f:
        f.write("package %s;\n\npublic final class R {\n" % package)
        for rtype in sorted(types):
            f.write("  public static final class %s {\n" % rtype)
            for name in types[rtype]:
                jtype, value = symbols[(rtype, name)]
                f.write("    public static final %s %s = %s;\n" % (jtype, name, value))
            f.write("  }\n")
        f.write("}\n")


def main():
    base, target = sys.argv[1], sys.argv[2]
    libs = unpack(target)
    gen = os.path.join(target, "generated-sources", "r")
    symbols_dir = os.path.join(target, "symbols")
    os.makedirs(gen, exist_ok=True)
    os.makedirs(symbols_dir, exist_ok=True)
    app_res = os.path.join(base, "src", "main", "res")
    res_dirs = [app_res] + [res for _, res, _ in libs if os.path.isdir(res)]
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(base, "src", "main", "AndroidManifest.xml")]
    for res in res_dirs + [declare_ids(res_dirs, target)]:
        cmd += ["-S", res]
    cmd += ["-I", FRAMEWORK, "-J", gen, "--output-text-symbols", symbols_dir,
            "-F", os.path.join(target, "app.ap_")]
    subprocess.run(cmd, check=True)
    symbols = read_symbols(os.path.join(symbols_dir, "R.txt"))
    for package, _, rtxt in libs:
        if package != "com.belsavia.solarpower" and os.path.exists(rtxt):
            write_library_r(package, rtxt, symbols, gen)


if __name__ == "__main__":
    main()
