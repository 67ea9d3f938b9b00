#!/usr/bin/env python3
"""The whole-tree compile report: compiles all of src/main/java with stubs/ (not only the included set)
and prints the errors left in each part of the app (the package groups in PARTS). It never fails the build.

kotlinc reads every Kotlin and Java file; javac then compiles the Java files. Until the Kotlin side
compiles, javac cannot see the Kotlin classes, so a javac error that only names a class, function or
package that a Kotlin file declares is counted apart ("kt-explained").
Run after the build (it needs app/target/classpath.txt and the generated R): python3 tools/tree-report.py
Full error lists go to app/target/tree-report/ (REPORT_TARGET names another target folder with its own R).
"""
import os, re, subprocess, sys, collections

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
target = os.environ.get('REPORT_TARGET', os.path.join(root, 'app/target'))
out = os.path.join(target, 'tree-report')
os.makedirs(out, exist_ok=True)

PARTS = [
    (1, 'SDK packages', 'fi.fenravo.kit io.garleren.sdk com.lanlerex.userreport com.lorrefen.gdpr_cmplibrary com.tornerix.androidsdk com.briterio.lp com.zallavex.spns com.google.firebase.components'),
    (2, 'utilities', 'com.fenravo.android com.fenravo.snap fi.hs.android.recyclerviewsegment fi.hs.android.bottomnavigation fi.hs.stickycards'),
    (3, 'core', 'fi.hs.android.common fi.hs.android.database fi.hs.android.remoteconfig fi.hs.android.analytics'),
    (4, 'article', 'fi.hs.android.article fi.hs.android.personal fi.hs.android.safe fi.hs.android.mediagallery fi.hs.android.richiead fi.hs.android.dialogs fi.hs.android.consent fi.hs.android.saved'),
    (5, 'news', 'fi.hs.android.news fi.hs.android.front fi.hs.android.search fi.hs.android.tag fi.hs.android.cards fi.hs.android.fronttopcenterwidget fi.hs.android.weather fi.hs.android.tooltip fi.hs.android.localnews fi.hs.android.location fi.hs.android.widget fi.hs.android.appnexus'),
    (6, 'papers', 'fi.hs.android.issues fi.hs.android.edition fi.hs.android.lanecontentservice fi.hs.android.library'),
    (7, 'settings', 'fi.hs.android.settings fi.hs.android.onboarding fi.hs.android.notificationsettings fi.hs.android.notifications fi.hs.android.inapppurchase fi.hs.android.rating'),
    (8, 'audio', 'fi.hs.android.audio fi.hs.android.audioservice fi.hs.android.audioplayer'),
    (9, 'video', 'fi.pridarel fi.hs.android.video'),
    (10, 'reader', 'fi.selbenix.maggio fi.selbenix.common fi.selbenix.ads fi.selbenix.swiper fi.selbenix.rxjava'),
    (11, 'editions', 'fi.selbenix.editions fi.selbenix.richiefetch'),
    (12, 'books', 'fi.selbenix.books fi.selbenix.audiobooks fi.selbenix.booklibrary fi.selbenix.booklibraryui'),
    (13, 'app', 'fi.fenravo.snap.app fi.fenravo.snap.launch com.fenravo.snap.aluemedia com.seltemex.kioski androidx.appcompat androidx.databinding'),
]
PREFIXES = sorted(((p, n) for n, _, ps in PARTS for p in ps.split()), key=lambda x: -len(x[0]))

def part_of(path):
    rel = os.path.relpath(path, root)
    if rel.startswith('stubs' + os.sep):
        return 'stubs'
    rel = os.path.relpath(path, os.path.join(root, 'src/main/java'))
    pkg = os.path.dirname(rel).replace(os.sep, '.')
    for p, n in PREFIXES:
        if pkg == p or pkg.startswith(p + '.'):
            return n
    return 'other'

def sources():
    left_out = {os.path.join(root, l.split('#', 1)[0].strip()) for l in open(os.path.join(root, 'tools/left-out.txt'))}
    files = []
    for base in ('src/main/java', 'stubs'):
        for dirpath, _, names in os.walk(os.path.join(root, base)):
            if dirpath.startswith(os.path.join(root, 'stubs', 'backend')):
                continue  # the stand-in servers: a program of their own
            for fn in names:
                rel = os.path.relpath(os.path.join(dirpath, fn), os.path.join(root, 'src/main/java'))
                if fn.startswith('R$') or rel == 'fi/hs/android/notificationsettings/R.java':
                    continue  # pieces of generated R: the build generates R
                if fn.endswith(('.kt', '.java')) and os.path.join(dirpath, fn) not in left_out:
                    files.append(os.path.join(dirpath, fn))
    for dirpath, _, names in os.walk(os.path.join(target, 'generated-sources/r')):
        files += [os.path.join(dirpath, fn) for fn in names if fn.endswith('.java')]
    return files

def tools_classpath():
    cp_file = os.path.join(out, 'kotlinc-classpath.txt')
    if not os.path.exists(cp_file):
        subprocess.run(['mvn', '-q', '-B', '-f', os.path.join(root, 'tools/report/pom.xml'), 'dependency:build-classpath',
                        '-Dmdep.outputFile=' + cp_file], check=True)
    return open(cp_file).read().strip()

def main():
    cp = open(os.path.join(root, 'app/target/classpath.txt')).read().strip()
    files = sources()
    gen = os.path.join(target, 'generated-sources/r')
    kt_classes = os.path.join(out, 'kotlin-classes')
    with open(os.path.join(out, 'sources.txt'), 'w') as f:
        f.write('\n'.join(files))
    kcp = tools_classpath()
    parcelize = [j for j in kcp.split(':') if 'kotlin-parcelize-compiler' in j][0]
    args = ['-no-stdlib', '-no-reflect', '-jvm-target', '17', '-nowarn', '-d', kt_classes, '-cp', cp,
            '-Xplugin=' + parcelize, '-Xnullability-annotations=@android.annotation:warn',
            '-opt-in=org.koin.core.component.KoinApiExtension', '-opt-in=org.koin.core.annotation.KoinInternal'] + files
    with open(os.path.join(out, 'kotlinc.args'), 'w') as f:
        f.write('\n'.join('"%s"' % a for a in args))
    r = subprocess.run(['java', '-Xss8m', '-Xmx' + os.environ.get('REPORT_XMX', '5g'), '-cp', kcp,
                        'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler', '@' + os.path.join(out, 'kotlinc.args')],
                       capture_output=True, text=True, cwd=root)
    klog = r.stdout + r.stderr
    open(os.path.join(out, 'kotlinc.txt'), 'w').write(klog)
    kt_errors = collections.Counter()
    for m in re.finditer(r'^(\S+\.(?:kt|java)):\d+:\d+: error:', klog, re.M):
        kt_errors[part_of(os.path.join(root, m.group(1)))] += 1
    kt_ok = r.returncode == 0

    # javac over the Java files, with the Kotlin classes when kotlinc made them
    kt_names = set()
    kt_pkgs = set()
    for f in files:
        if f.endswith('.kt') and os.path.exists(f):
            text = open(f, encoding='utf-8', errors='replace').read()
            kt_names.update(re.findall(r'\b(?:class|object|interface|fun|val|var|typealias)\s+(?:<[^>]*>\s*)?(?:[\w.]+\.)?(\w+)', text))
            m = re.search(r'^\s*package\s+([\w.]+)', text, re.M)
            if m:
                kt_pkgs.add(m.group(1))
    java_files = [f for f in files if f.endswith('.java')]
    with open(os.path.join(out, 'javac-sources.txt'), 'w') as f:
        f.write('\n'.join('"%s"' % x for x in java_files))
    jcp = cp + (':' + kt_classes if kt_ok else '') + ':' + kcp
    r = subprocess.run(['javac', '-J-Xmx3g', '-nowarn', '-Xlint:none', '-proc:none', '-Xmaxerrs', '100000', '-encoding', 'UTF-8',
                        '-d', os.path.join(out, 'java-classes'), '-cp', jcp, '@' + os.path.join(out, 'javac-sources.txt')],
                       capture_output=True, text=True)
    jlog = r.stdout + r.stderr
    open(os.path.join(out, 'javac.txt'), 'w').write(jlog)
    j_errors, j_kt = collections.Counter(), collections.Counter()
    blocks = re.split(r'(?m)^(?=/\S+\.java:\d+: error:)', jlog)
    for b in blocks:
        m = re.match(r'(/\S+\.java):\d+: error: (.*)', b)
        if not m:
            continue
        part = part_of(m.group(1))
        sym = re.search(r'symbol:\s+(?:class|method|variable|interface)\s+(\w+)', b)
        pkg = re.match(r'package ([\w.]+) does not exist', m.group(2))
        if not kt_ok and ((sym and sym.group(1) in kt_names) or (pkg and pkg.group(1) in kt_pkgs)):
            j_kt[part] += 1
        else:
            j_errors[part] += 1

    print('Whole-tree compile report (errors left per part; kotlinc %s)' % ('compiled' if kt_ok else 'failed'))
    print('%-4s %-14s %8s %8s %12s' % ('part', 'name', 'kotlinc', 'javac', 'javac(kt)'))
    rows = [(str(n), name) for n, name, _ in PARTS] + [('-', 'stubs'), ('-', 'other')]
    for n, name in rows:
        key = int(n) if n != '-' else name
        print('%-4s %-14s %8d %8d %12d' % (n, name, kt_errors[key], j_errors[key], j_kt[key]))
    print('%-19s %8d %8d %12d' % ('total', sum(kt_errors.values()), sum(j_errors.values()), sum(j_kt.values())))

if __name__ == '__main__':
    try:
        main()
    except Exception as e:  # the report never fails the build
        print('tree report could not run: %s' % e)
