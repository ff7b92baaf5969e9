#!/usr/bin/env python3
"""Android build step, run by Maven at generate-sources: unpacks the AARs that
`dependency:list` wrote to target/aars.txt (their classes go into target/classes),
runs Debian's aapt over src/main/res and the AARs' res to make R and the resource
apk Robolectric reads, and writes each library package's R from its R.txt."""
import os, re, subprocess, sys, zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
target = sys.argv[1]
root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
aars_dir = os.path.join(target, "aars")
classes = os.path.join(target, "classes")
gen = os.path.join(target, "generated-sources", "r")
os.makedirs(classes, exist_ok=True)

aars = []
for line in open(os.path.join(target, "aars.txt")):
    m = re.search(r"(/\S+\.aar)", line)
    if m:
        aars.append(m.group(1))


def unpack_jar(data):
    with zipfile.ZipFile(data) as jar:
        for name in jar.namelist():
            if name.endswith("/") or name.startswith("META-INF/"):
                continue
            out = os.path.join(classes, name)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with open(out, "wb") as f:
                f.write(jar.read(name))


libs = []  # (package, res dir or None, R.txt path)
for aar in aars:
    name = os.path.basename(aar)[:-4]
    out = os.path.join(aars_dir, name)
    stamp = os.path.join(out, ".done")
    if not os.path.exists(stamp):
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
            for entry in z.namelist():
                if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                    unpack_jar(os.path.join(out, entry))
        res = os.path.join(out, "res")
        for dirpath, _, files in os.walk(res):
            for fn in files:
                if not fn.endswith(".xml"):
                    continue
                path = os.path.join(dirpath, fn)
                text = open(path, encoding="utf-8").read()
                fixed = re.sub(r"<id name=", '<item type="id" name=', text)
                fixed = re.sub(r'<attr format="[^"]*" (name="android:)', r"<attr \1", fixed)
                fixed = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", fixed)
                if fixed != text:
                    open(path, "w", encoding="utf-8").write(fixed)
        open(stamp, "w").close()
    manifest = os.path.join(out, "AndroidManifest.xml")
    package = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read()).group(1)
    res = os.path.join(out, "res")
    libs.append((package, res if os.path.isdir(res) else None, os.path.join(out, "R.txt")))

# aapt 1 wants every @+id declared before a layout reads @id/x: one overlay declares them all.
ids = set()
for _, res, _ in libs:
    if res:
        for dirpath, _, files in os.walk(res):
            for fn in files:
                if fn.endswith(".xml"):
                    ids.update(re.findall(r"@\+id/([A-Za-z0-9_]+)", open(os.path.join(dirpath, fn), encoding="utf-8").read()))
overlay = os.path.join(target, "aar-ids", "values")
os.makedirs(overlay, exist_ok=True)
with open(os.path.join(overlay, "ids.xml"), "w") as f:
    f.write("<resources>\n" + "".join('  <item type="id" name="%s"/>\n' % i for i in sorted(ids)) + "</resources>\n")

symbols = os.path.join(target, "r-symbols")
os.makedirs(symbols, exist_ok=True)
os.makedirs(gen, exist_ok=True)
os.makedirs(os.path.join(target, "robolectric"), exist_ok=True)
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
       "-M", os.path.join(root, "src/main/AndroidManifest.xml"), "-I", FRAMEWORK,
       "-S", os.path.join(root, "src/main/res")]
for _, res, _ in libs:
    if res:
        cmd += ["-S", res]
cmd += ["-S", os.path.dirname(overlay)]
assets = os.path.join(root, "src/main/assets")
if os.path.isdir(assets):
    cmd += ["-A", assets]
cmd += ["-J", gen, "--output-text-symbols", symbols, "-F", os.path.join(target, "robolectric", "resources.ap_")]
subprocess.run(cmd, check=True)

# Library code reads <its package>.R: write it with the app's values.
values = {}
for line in open(os.path.join(symbols, "R.txt")):
    kind, rtype, name, value = line.rstrip("\n").split(" ", 3)
    values[(rtype, name)] = (kind, value)
for package, _, rtxt in libs:
    if not os.path.exists(rtxt) or os.path.getsize(rtxt) == 0:
        continue
    groups = {}
    for line in open(rtxt):
        kind, rtype, name, _ = line.rstrip("\n").split(" ", 3)
        if (rtype, name) in values:
            groups.setdefault(rtype, []).append((kind, name, values[(rtype, name)][1]))
    body = []
    for rtype, entries in sorted(groups.items()):
        body.append("  public static final class %s {" % rtype)
        for kind, name, value in entries:
            body.append("    public static final %s %s = %s;" % (kind, name, value))
        body.append("  }")
    path = os.path.join(gen, *package.split("."), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w") as f:
        f.write("package %s;\n\npublic final class R {\n%s\n}\n" % (package, "\n".join(body)))

# The libphotoprocessing stand-in (stubs/photoprocessing.c), built for this machine into
# target/native, where the tests' java.library.path looks.
native = os.path.join(target, "native")
os.makedirs(native, exist_ok=True)
subprocess.run(["cc", "-shared", "-fPIC", "-o", os.path.join(native, "libphotoprocessing.so"),
                os.path.join(root, "stubs", "photoprocessing.c")], check=True)
