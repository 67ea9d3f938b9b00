#!/usr/bin/env python3
"""Copies the included set of sources (app/included-sources.txt) to the staged source folder.

Each line of the list is a path under the project root (src/main/java/... or stubs/...), a folder or
a file; a line starting with '-' leaves that path out; '#' starts a comment. The files in
tools/left-out.txt are left out too. The first commit's pieces of generated R classes are
always left out: the build generates R (tools/gen-r-br.py).
Args: <project root> <staged folder>
"""
import os, shutil, sys

root, out = sys.argv[1:3]
inc, exc = [], []
for line in open(os.path.join(root, 'app/included-sources.txt')):
    line = line.split('#', 1)[0].strip()
    if line:
        (exc if line.startswith('-') else inc).append(line.lstrip('-').strip().rstrip('/'))

for line in open(os.path.join(root, 'tools/left-out.txt')):
    line = line.split('#', 1)[0].strip()
    if line:
        exc.append(line)

def under(rel, paths):
    return any(rel == p or rel.startswith(p + '/') for p in paths)

def generated_r(rel):
    name = os.path.basename(rel)
    return name.startswith('R$') or rel == 'fi/hs/android/notificationsettings/R.java'

wanted = {}
for base in ('src/main/java', 'stubs'):
    src = os.path.join(root, base)
    for dirpath, _, files in os.walk(src):
        for fn in files:
            rel = os.path.relpath(os.path.join(dirpath, fn), src).replace(os.sep, '/')
            path = base + '/' + rel
            if fn.endswith(('.kt', '.java')) and under(path, inc) and not under(path, exc) and not generated_r(rel):
                wanted[rel] = os.path.join(src, rel)
for dirpath, _, files in os.walk(out):
    for fn in files:
        rel = os.path.relpath(os.path.join(dirpath, fn), out).replace(os.sep, '/')
        if rel not in wanted:
            os.remove(os.path.join(dirpath, fn))
for rel, s in wanted.items():
    d = os.path.join(out, rel)
    if not os.path.exists(d) or os.path.getmtime(s) > os.path.getmtime(d) or os.path.getsize(s) != os.path.getsize(d):
        os.makedirs(os.path.dirname(d), exist_ok=True)
        shutil.copy2(s, d)
print(f'staged {len(wanted)} source files')
