#!/usr/bin/env python3
"""Compile the app's and its AARs' resources with Debian's aapt (no Android SDK).

Writes, under the app's build directory:
  generated-sources/r/**/R.java   R of the app (all merged resources) and, from each AAR's R.txt,
                                  R of every AAR package whose code reads R
  android/resources.ap_           compiled resources (binary), loaded by Robolectric
  android/res/NNN/                the app's and the AARs' res/, rewritten for aapt 1 (see compat())
  generated-test-resources/aapt/com/android/tools/test_config.properties  (Robolectric finds the apk)
Needs: apt-get install aapt android-framework-res   (.ci/run does it)
Usage (exec-maven-plugin, app/pom.xml): python3 tools/aapt.py <app basedir> <app build dir>
"""
import os, re, shutil, subprocess, sys

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
MIN_SDK, TARGET_SDK = "24", "34"

MACRO = re.compile(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>\s*', re.S)
MACRO_REF = re.compile(r'@macro/([A-Za-z0-9_.]+)')
ID_TAG = re.compile(r'<id\s+name="([^"]+)"\s*/>')
STYLEABLE = re.compile(r'(<declare-styleable\b[^>]*>)(.*?)(</declare-styleable>)', re.S)
ATTR = re.compile(r'<attr\b[^>]*?\bname="([^"]+)"[^>]*?(?:/>|>.*?</attr>)\s*', re.S)

FRAMEWORK_API = 29      # Debian's framework-res.apk is Android 10
VERSIONED = re.compile(r"-v(\d+)(?:$|-)")
ANDROID_ATTR_FORMAT = re.compile(r'(<attr\b[^>]*?)\sformat="[^"]*"([^>]*\bname="android:)|(<attr\b[^>]*\bname="android:[^"]*"[^>]*?)\sformat="[^"]*"')
FRACTION_DIMEN = re.compile(r'<dimen\s+name="([^"]+)"\s*>\s*(-?[0-9.]+%p?)\s*</dimen>')
ID_USE = re.compile(r'@\+?id/([A-Za-z0-9_.]+)')

def framework_attrs():
    out = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], stdout=subprocess.PIPE,
                         stderr=subprocess.DEVNULL, text=True).stdout
    return set(re.findall(r"android:attr/([A-Za-z0-9_]+)", out))

def compat(src_dirs, out_root, known_android_attrs, dropped):
    """aapt 1 (Android 10) predates what current AARs' res/ use. Rewritten copies:
    - res dirs for API > 29 (values-v31, color-v31, ...) are left out: they use attributes and
      colors (android:lStar, @android:color/system_*) that framework-res 29 lacks;
    - <macro> (aapt2) is inlined; <id name=..> becomes <item type="id" name=..>;
    - <dimen>30%</dimen> becomes <item type="dimen" format="fraction">;
    - an attr listed twice in one declare-styleable is kept once, and android: attrs lose format=;
    - android: attrs unknown to API 29 (android:lStar) leave their declare-styleable; library_r()
      then gives R.styleable.<S>_android_<x> the index of <S>_<x> (androidx.core reads both);
    - every id used as @id/x anywhere is declared (aapt 1 wants it defined before use)."""
    macros, texts, ids = {}, {}, set()
    for i, d in enumerate(src_dirs):
        for base, _dirs, files in os.walk(d):
            for f in files:
                p = os.path.join(base, f)
                rel = os.path.relpath(p, d)
                v = VERSIONED.search(rel.split(os.sep)[0])
                if v and int(v.group(1)) > FRAMEWORK_API:
                    continue
                if f.endswith(".xml"):
                    t = open(p, encoding="utf-8").read()
                    if "<macro" in t:
                        for name, val in MACRO.findall(t):
                            macros[name] = val.strip()
                        t = MACRO.sub("", t)
                    texts[(i, rel)] = t
                    ids.update(ID_USE.findall(t))
                else:
                    texts[(i, rel)] = None
    for _ in range(10):   # macros may name macros
        macros = {k: MACRO_REF.sub(lambda m: macros.get(m.group(1), m.group(0)), v) for k, v in macros.items()}
    outs = []
    for i, d in enumerate(src_dirs):
        out = os.path.join(out_root, "%03d" % i)
        outs.append(out)
    for (i, rel), t in texts.items():
        dst = os.path.join(outs[i], rel)
        os.makedirs(os.path.dirname(dst), exist_ok=True)
        if t is None:
            shutil.copyfile(os.path.join(src_dirs[i], rel), dst)
            continue
        if "@macro/" in t:
            t = MACRO_REF.sub(lambda m: macros[m.group(1)], t)
        if rel.startswith("values"):
            t = ID_TAG.sub(r'<item type="id" name="\1"/>', t)
            t = FRACTION_DIMEN.sub(r'<item name="\1" type="dimen" format="fraction">\2</item>', t)
            if "<declare-styleable" in t:
                def dedupe(m):
                    seen = set()
                    styleable = re.search(r'name="([^"]+)"', m.group(1)).group(1)
                    def one(a):
                        name = a.group(1)
                        if name in seen:
                            return ""
                        seen.add(name)
                        if name.startswith("android:") and name[8:] not in known_android_attrs:
                            dropped.add((styleable, name[8:]))   # e.g. android:lStar (API 31)
                            return ""
                        return a.group(0)
                    return m.group(1) + ATTR.sub(one, m.group(2)) + m.group(3)
                t = STYLEABLE.sub(dedupe, t)
                t = ANDROID_ATTR_FORMAT.sub(lambda m: (m.group(1) + m.group(2)) if m.group(1) else m.group(3), t)
        open(dst, "w", encoding="utf-8").write(t)
    extra = os.path.join(out_root, "ids")
    os.makedirs(os.path.join(extra, "values"), exist_ok=True)
    with open(os.path.join(extra, "values", "aapt1_ids.xml"), "w") as f:
        f.write("<resources>\n" + "".join(f'  <item type="id" name="{x}"/>\n' for x in sorted(ids))
                + "</resources>\n")
    return outs + [extra]

def read_rtxt(path):
    """R.txt lines: 'int type name 0x7f..' / 'int[] styleable Name { 0x.., .. }' -> {(type, name): (java type, value)}"""
    out = {}
    for line in open(path, encoding="utf-8"):
        parts = line.split(None, 3)
        if len(parts) == 4:
            out[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return out

def library_r(gen, pkg, lib_rtxt, app_syms, dropped):
    """Like AGP: a library's R holds the symbols of its R.txt, valued as in the app's merged R."""
    by_type, missing = {}, 0
    for (typ, name), (jtype, _v) in read_rtxt(lib_rtxt).items():
        val = app_syms.get((typ, name))
        if val is None and typ == "styleable" and "_android_" in name:
            styleable, attr = name.split("_android_", 1)
            if (styleable, attr) in dropped:            # android:lStar -> the app attr lStar
                val = app_syms.get((typ, f"{styleable}_{attr}"))
        if val is None:
            missing += 1                                # only in res dirs for API > 29: never used here
            val = (jtype, "{ }" if jtype == "int[]" else "0")
        by_type.setdefault(typ, []).append(f"    public static {val[0]} {name} = {val[1]};")
    d = os.path.join(gen, *pkg.split("."))
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, "R.java"), "w", encoding="utf-8") as f:
        f.write(f"package {pkg};\n\n/** Generated by tools/aapt.py from the AAR's R.txt. */\npublic final class R {{\n")
        for typ in sorted(by_type):
            f.write(f"  public static final class {typ} {{\n" + "\n".join(by_type[typ]) + "\n  }\n")
        f.write("}\n")
    return missing

def merge_test_manifest(app, android):
    """No manifest merger here: the <application> children of src/test/AndroidManifest.xml (e.g.
    androidx.activity.ComponentActivity for createComposeRule(), which AGP would take from
    ui-test-manifest) are pasted into the main manifest; the result is what aapt compiles."""
    main = os.path.join(app, "src", "main", "AndroidManifest.xml")
    test = os.path.join(app, "src", "test", "AndroidManifest.xml")
    if not os.path.exists(test):
        return main
    extra = re.search(r"<application\b[^>]*>(.*)</application>", open(test, encoding="utf-8").read(), re.S)
    text = open(main, encoding="utf-8").read()
    if extra:
        text = text.replace("</application>", extra.group(1) + "</application>", 1)
    merged = os.path.join(android, "AndroidManifest.xml")
    os.makedirs(android, exist_ok=True)
    open(merged, "w", encoding="utf-8").write(text)
    return merged

def manifest_package(path):
    m = re.search(r'package="([^"]+)"', open(path, encoding="utf-8").read())
    return m.group(1) if m else None

def main(app, out):
    if not shutil.which("aapt") or not os.path.exists(FRAMEWORK):
        sys.exit("aapt.py: needs 'apt-get install aapt android-framework-res'")
    # AAR folders unpacked by libs/, in priority order (dependents first) as tools/lockdeps.py wrote them
    names = re.findall(r'dest="\$\{project\.build\.directory\}/aar/([^"]+)"',
                       open(os.path.join(ROOT, "libs", "pom.xml")).read())
    lib_res, pkgs = [], {}
    for n in names:
        d = os.path.join(ROOT, "libs", "target", "aar", n)
        if not os.path.isdir(d):
            sys.exit(f"aapt.py: {d} missing: build libs/ first (run mvn from the project root)")
        if os.path.isdir(os.path.join(d, "res")):
            lib_res.append(os.path.join(d, "res"))
        rtxt = os.path.join(d, "R.txt")
        if os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:   # its code reads <package>.R
            pkgs.setdefault(manifest_package(os.path.join(d, "AndroidManifest.xml")), rtxt)
    android = os.path.join(out, "android")
    shutil.rmtree(os.path.join(android, "res"), ignore_errors=True)
    dropped = set()
    app_res = [os.path.join(app, "src", "main", "res")] if os.path.isdir(os.path.join(app, "src", "main", "res")) else []
    fixed = compat(app_res + lib_res, os.path.join(android, "res"), framework_attrs(), dropped)
    gen = os.path.join(out, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    manifest = merge_test_manifest(app, android)
    apk = os.path.join(android, "resources.ap_")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "--min-sdk-version", MIN_SDK, "--target-sdk-version", TARGET_SDK,
           "-M", manifest]
    for d in fixed:   # the first -S wins: app, then AARs dependents-first, then the id list
        cmd += ["-S", d]
    assets = os.path.join(app, "src", "main", "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["-I", FRAMEWORK, "-J", gen, "-F", apk, "--output-text-symbols", android]
    r = subprocess.run(cmd)
    if r.returncode:
        sys.exit(r.returncode)
    app_pkg = manifest_package(manifest)
    app_syms = read_rtxt(os.path.join(android, "R.txt"))
    missing = sum(library_r(gen, pkg, rtxt, app_syms, dropped)
                  for pkg, rtxt in sorted(pkgs.items()) if pkg != app_pkg)
    cfg = os.path.join(out, "generated-test-resources", "aapt", "com", "android", "tools")
    os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, "test_config.properties"), "w") as f:
        f.write(f"android_resource_apk={apk}\nandroid_merged_manifest={manifest}\n"
                f"android_custom_package={manifest_package(manifest)}\n")
    print(f"aapt.py: R for {app_pkg} + {len(pkgs)} library packages ({missing} symbols only in "
          f"API>29 res, set to 0), {len(lib_res)} AAR res dirs -> {apk}")

if __name__ == "__main__":
    main(os.path.abspath(sys.argv[1]), os.path.abspath(sys.argv[2]))
