#!/usr/bin/env python3
"""Writes the R and BR classes that the sources read, next to aapt's R.java for the app package.

R: aapt writes the app package's R with every resource. Each other package that reads R (the AAR
libraries and the app's modules) gets an R whose inner classes extend the app R's, so all share one
set of ids. BR: the data-binding property ids, one numbering for the whole app (as a data-binding
compiler would give), written into each source package that reads BR.
Args: <project root> <generated sources dir> <app package> <unpacked AAR dir>
"""
import os, re, sys

root, gen, app_pkg, aar_dir = sys.argv[1:5]
src_roots = [os.path.join(root, 'src/main/java'), os.path.join(root, 'stubs')]

def write(pkg, name, text):
    d = os.path.join(gen, *pkg.split('.'))
    os.makedirs(d, exist_ok=True)
    path = os.path.join(d, name + '.java')
    if not os.path.exists(path) or open(path).read() != text:
        with open(path, 'w') as f:
            f.write(text)

app_r_path = os.path.join(gen, *app_pkg.split('.'), 'R.java')
app_r = open(app_r_path).read()
app_r = re.sub(r'public static final class (\w+) \{', r'public static class \1 {', app_r)
open(app_r_path, 'w').write(app_r)
inner = re.findall(r'public static class (\w+) \{', app_r)

r_pkgs, br_pkgs, br_names, own_br = set(), set(), set(), set()
for man in (os.path.join(aar_dir, d, 'AndroidManifest.xml') for d in os.listdir(aar_dir)):
    if os.path.exists(man):
        m = re.search(r'package="([^"]+)"', open(man, encoding='utf-8', errors='replace').read())
        if m:
            r_pkgs.add(m.group(1))
for src in src_roots:
    for dirpath, _, files in os.walk(src):
        for fn in files:
            if not fn.endswith(('.java', '.kt')):
                continue
            if fn == 'BR.java' and src.endswith('java'):
                own_br.add(os.path.relpath(dirpath, src).replace(os.sep, '.'))
            text = open(os.path.join(dirpath, fn), encoding='utf-8', errors='replace').read()
            m = re.search(r'^\s*package\s+([\w.]+)', text, re.M)
            pkg = m.group(1) if m else ''
            for cls, pkgs in (('R', r_pkgs), ('BR', br_pkgs)):
                imported = re.findall(r'^\s*import\s+([\w.]+)\.' + cls + r'\b', text, re.M)
                pkgs.update(imported)
                pkgs.update(p for p in re.findall(r'\b([a-z][\w]*(?:\.[a-z_][\w]*)+)\.' + cls + r'\.\w', text))
                if not imported and re.search(r'(?<![\w.])' + cls + r'\.\w', text):
                    pkgs.add(pkg)
            if src.endswith('java'):
                br_names.update(re.findall(r'\bBR\.(\w+)', text))

for pkg in sorted(r_pkgs - {app_pkg, ''}):
    body = ''.join(f'    public static final class {c} extends {app_pkg}.R.{c} {{ }}\n' for c in inner)
    write(pkg, 'R', f'package {pkg};\n\npublic final class R {{\n{body}}}\n')

names = ['_all'] + sorted(br_names - {'_all'})
fields = ''.join(f'    public static final int {n} = {i};\n' for i, n in enumerate(names))
for pkg in sorted(br_pkgs - own_br - {''}):
    if pkg.startswith('androidx.databinding'):
        continue
    write(pkg, 'BR', f'package {pkg};\n\npublic class BR {{\n{fields}}}\n')
