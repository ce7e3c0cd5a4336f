#!/usr/bin/env python3
"""Run by Maven at generate-sources, from the project root.

1. Unpacks the classes of every AAR on the classpath into target/classes (test-only AARs into
   target/test-classes) and their res/ into target/aar/, rewritten for Debian's aapt v1.
2. Runs aapt: the resource apk target/resources.ap_ and the R classes, one small R per AAR package.
3. Writes Robolectric's test_config.properties.
"""
import os, re, shutil, subprocess, zipfile

APP = "cutewallpapersstudio.auto.background.eraser"
# The project's own R packages: each gets a full R with the app's ids.
EXTRA_PACKAGES = ["com.solvenor.catcamera", "com.solvenor.pastephoto", "com.solvenor.photoediter",
                  "com.lanbenix.billing", "com.lanbenix.adsmodule", "res",
                  "com.darsh.multipleimageselect", "com.xiaopo.flying.sticker"]
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
ROOT = os.getcwd()
T = os.path.join(ROOT, "target")
R_OUT = os.path.join(T, "generated-sources", "r")


def read_paths(name):
    path = os.path.join(T, name)
    text = open(path).read().strip() if os.path.exists(path) else ""
    return [p for p in text.split(os.pathsep) if p]


def unpack_classes(jar_bytes, into):
    import io
    with zipfile.ZipFile(io.BytesIO(jar_bytes)) as z:
        for n in z.namelist():
            if not n.endswith("/") and not n.startswith("META-INF/") or n.endswith(".kotlin_module"):
                z.extract(n, into)


def rewrite_res(res):
    """Rewrites an AAR's res/ in place into what aapt v1 with the API 29 framework accepts."""
    for d in os.listdir(res):
        if re.search(r"-v(3\d|[4-9]\d)(-|$)", d):
            shutil.rmtree(os.path.join(res, d))
    macros = {}
    for d, _, files in os.walk(res):
        for name in files:
            p = os.path.join(d, name)
            if name.endswith(".xml") and os.path.basename(d).startswith("values"):
                for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', open(p, encoding="utf-8").read()):
                    macros[m.group(1)] = m.group(2)
    for d, _, files in os.walk(res):
        for name in files:
            p = os.path.join(d, name)
            if not name.endswith(".xml"):
                continue
            s = open(p, encoding="utf-8").read()
            o = s
            s = re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], s)
            if os.path.basename(d).startswith("values"):
                s = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", s)
                s = re.sub(r'<attr name="android:lStar"\s*/>', '<attr name="android_lStar" format="float"/>', s)
                s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
                s = re.sub(r'<attr [^>]*name="android:[^>]*>', lambda m: re.sub(r'\s*format="[^"]*"', "", m.group(0)), s)
                s = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                           r'<item type="dimen" format="fraction" name="\1">\2</item>', s)
            else:
                s = s.replace('"@id/', '"@+id/')
            if s != o:
                open(p, "w", encoding="utf-8").write(s)


def unpack_aars():
    """Returns the res folders and packages of the main AARs, in resolution order."""
    main = read_paths("aars-main.txt")
    res_dirs, packages = [], []
    for aar in read_paths("aars-test.txt"):
        test_only = aar not in main
        out = os.path.join(T, "aar", os.path.basename(aar)[:-4])
        done = os.path.join(out, ".done")
        with zipfile.ZipFile(aar) as z:
            if not os.path.exists(done):
                into = os.path.join(T, "test-classes" if test_only else "classes")
                for n in z.namelist():
                    if n == "classes.jar" or (n.startswith("libs/") and n.endswith(".jar")):
                        unpack_classes(z.read(n), into)
                    elif n.startswith("res/") and not test_only:
                        z.extract(n, out)
                if os.path.isdir(os.path.join(out, "res")):
                    rewrite_res(os.path.join(out, "res"))
                os.makedirs(out, exist_ok=True)
                open(done, "w").close()
            manifest = z.read("AndroidManifest.xml").decode("utf-8")
        if not test_only:
            packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
            if os.path.isdir(os.path.join(out, "res")):
                res_dirs.append(os.path.join(out, "res"))
    return res_dirs, packages


def run_aapt(res_dirs, packages):
    shutil.rmtree(R_OUT, ignore_errors=True)
    os.makedirs(R_OUT)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", "src/main/AndroidManifest.xml",
           "-I", FRAMEWORK, "-S", "src/main/res"]
    for d in res_dirs:
        cmd += ["-S", d]
    if os.path.isdir("src/main/assets"):
        cmd += ["-A", "src/main/assets"]
    cmd += ["-J", R_OUT, "--extra-packages", ":".join(EXTRA_PACKAGES), "-F", os.path.join(T, "resources.ap_")]
    subprocess.run(cmd, check=True)
    app_r = os.path.join(R_OUT, *APP.split("."), "R.java")
    s = open(app_r).read().replace("public static final class", "public static class")
    open(app_r, "w").write(s)
    kinds = re.findall(r"public static class (\w+) \{", s)
    for pkg in sorted(set(packages) - set(EXTRA_PACKAGES) - {APP}):
        d = os.path.join(R_OUT, *pkg.split("."))
        os.makedirs(d, exist_ok=True)
        body = "".join(f"  public static class {k} extends {APP}.R.{k} {{}}\n" for k in kinds)
        open(os.path.join(d, "R.java"), "w").write(f"package {pkg};\n\npublic final class R {{\n{body}}}\n")


def write_test_config():
    d = os.path.join(T, "test-classes", "com", "android", "tools")
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, "test_config.properties"), "w") as f:
        f.write(f"android_merged_manifest={ROOT}/src/main/AndroidManifest.xml\n"
                f"android_resource_apk={T}/resources.ap_\n"
                f"android_custom_package={APP}\n")


run_aapt(*unpack_aars())
write_test_config()
