#!/usr/bin/env python3
"""Prepares the Android parts of the Maven build (called by pom.xml in generate-sources).

1. Unpacks every library in target/deps: an AAR's classes.jar (and libs/*.jar), or a plain jar,
   into target/lib-classes, and lays target/classes anew as hard links to them, so that both
   compilers and the tests see them and no class of a file left out stays from an earlier build.
2. Copies each AAR's res/ with the changes aapt 1 needs (see ../shared/android-build.md).
3. Runs aapt once over src/main/res and every AAR's res: one R.java per package with the same
   constant ids, and target/resources.ap_ for Robolectric.
4. Writes target/src-main: src/main/java less the files named in build/excluded.txt.
Usage: prepare.py <project dir> <target dir>
"""
import os, re, shutil, subprocess, sys, zipfile, glob, io

base, target = sys.argv[1], sys.argv[2]
deps = os.path.join(target, 'deps')
classes = os.path.join(target, 'lib-classes')
aar_res = os.path.join(target, 'aar-res')
gen = os.path.join(target, 'generated-sources', 'r')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def unpack_jar(data, dest):
    with zipfile.ZipFile(io.BytesIO(data)) as z:
        for n in z.namelist():
            if n.endswith('/') or n.endswith('module-info.class') or re.match(r'META-INF/.*\.(SF|RSA|DSA)$', n):
                continue
            out = os.path.join(dest, n)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with open(out, 'wb') as f:
                f.write(z.read(n))


def fix_values(text):
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', text)

    def styleable(m):
        seen, out = set(), []
        for line in m.group(0).split('\n'):
            a = re.search(r'<attr (?:format="[^"]*" )?name="(android:[^"]+)"', line)
            if a:
                if a.group(1) in seen or a.group(1) == 'android:lStar':
                    continue
                seen.add(a.group(1))
                line = re.sub(r'\s*format="[^"]*"', '', line)
            out.append(line)
        return '\n'.join(out)
    text = re.sub(r'<declare-styleable[^>]*>.*?</declare-styleable>', styleable, text, flags=re.S)
    text = re.sub(r'<attr name="android:lStar"\s*/>', '', text)
    return text


def copy_res(src, dest):
    macros = {}
    for v in glob.glob(os.path.join(src, 'values*', '*.xml')):
        macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(v, encoding='utf-8').read()))
    for d in os.listdir(src):
        m = re.search(r'-v(\d+)', d)
        if m and int(m.group(1)) >= 30:
            continue
        os.makedirs(os.path.join(dest, d), exist_ok=True)
        for fn in os.listdir(os.path.join(src, d)):
            p = os.path.join(src, d, fn)
            out = os.path.join(dest, d, fn)
            if not fn.endswith('.xml'):
                shutil.copyfile(p, out)
                continue
            text = open(p, encoding='utf-8').read()
            if d.startswith('values'):
                text = fix_values(text)
            elif d.startswith('layout'):
                text = text.replace('"@id/', '"@+id/')
            text = re.sub(r'\s*android:lStar="[^"]*"', '', text)
            text = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], text)
            open(out, 'w', encoding='utf-8').write(text)


def unpack_libraries():
    stamp = os.path.join(target, 'deps.unpacked')
    names = sorted(os.listdir(deps))
    if os.path.exists(stamp) and os.path.isdir(classes) and open(stamp).read() == '\n'.join(names):
        return [l.split(' ', 1) for l in open(stamp + '.res').read().splitlines()]
    shutil.rmtree(aar_res, ignore_errors=True)
    os.makedirs(classes, exist_ok=True)
    libs = []
    for name in names:
        path = os.path.join(deps, name)
        if name.endswith('.jar'):
            unpack_jar(open(path, 'rb').read(), classes)
            continue
        with zipfile.ZipFile(path) as z:
            for n in z.namelist():
                if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar')):
                    unpack_jar(z.read(n), classes)
            package = re.search(r'package="([^"]+)"', z.read('AndroidManifest.xml').decode()).group(1)
            if any(n.startswith('res/') and not n.endswith('/') for n in z.namelist()):
                tmp = os.path.join(target, 'aar-tmp')
                shutil.rmtree(tmp, ignore_errors=True)
                z.extractall(tmp, [n for n in z.namelist() if n.startswith('res/')])
                copy_res(os.path.join(tmp, 'res'), os.path.join(aar_res, name))
                shutil.rmtree(tmp)
                libs.append((package, os.path.join(aar_res, name)))
    open(stamp + '.res', 'w').write('\n'.join(p + ' ' + r for p, r in libs))
    open(stamp, 'w').write('\n'.join(names))
    return libs


def run_aapt(libs):
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    packages = sorted({p for p, _ in libs if p != 'net.c306.ttsuper'})
    cmd = ['aapt', 'package', '-f', '-m', '-J', gen, '-M', os.path.join(base, 'src/main/AndroidManifest.xml'),
           '-S', os.path.join(base, 'src/main/res')]
    for _, r in libs:
        cmd += ['-S', r]
    cmd += ['--auto-add-overlay', '--extra-packages', ':'.join(packages), '-I', FRAMEWORK,
            '-F', os.path.join(target, 'resources.ap_')]
    subprocess.run(cmd, check=True)
    # android:lStar (API 31) is unknown to aapt 1: put its framework id back where androidx.core reads it.
    for r in glob.glob(os.path.join(gen, '**', 'R.java'), recursive=True):
        text = open(r).read()
        m = re.search(r'public static final int\[\] ColorStateListItem\s*=\s*\{\s*([^}]*)\}', text)
        if not m:
            continue
        ids = [int(x, 16) for x in re.findall(r'0x([0-9a-fA-F]+)', m.group(1))]
        ids.append(0x01010647)
        ids.sort()
        at = ids.index(0x01010647)
        text = text.replace(m.group(0), 'public static final int[] ColorStateListItem={\n            '
                            + ', '.join('0x%08x' % i for i in ids) + '\n        }')

        def shift(mm):
            n = int(mm.group(2))
            return '%s%d;' % (mm.group(1), n + 1 if n >= at else n)
        text = re.sub(r'(public static final int ColorStateListItem_\w+\s*=\s*)(\d+);', shift, text)
        text = re.sub(r'public static final int ColorStateListItem_alpha\s*=',
                      'public static final int ColorStateListItem_android_lStar = %d;\n        '
                      'public static final int ColorStateListItem_alpha =' % at, text, count=1)
        open(r, 'w').write(text)


def filter_sources():
    src = os.path.join(base, 'src/main/java')
    out = os.path.join(target, 'src-main')
    excluded = set()
    for line in open(os.path.join(base, 'build/excluded.txt')):
        line = line.split('#', 1)[0].strip()
        if line:
            excluded.add(line.split()[0])
    shutil.rmtree(out, ignore_errors=True)
    for root, _, files in os.walk(src):
        for fn in files:
            rel = os.path.relpath(os.path.join(root, fn), src)
            if rel in excluded:
                continue
            os.makedirs(os.path.join(out, os.path.dirname(rel)), exist_ok=True)
            shutil.copy2(os.path.join(root, fn), os.path.join(out, rel))


libs = unpack_libraries()
shutil.rmtree(os.path.join(target, 'classes'), ignore_errors=True)
subprocess.run(['cp', '-al', classes, os.path.join(target, 'classes')], check=True)
run_aapt(libs)
filter_sources()
