#!/usr/bin/env python3
"""Recomputes build/pending.txt, the first-commit sources that don't compile yet.
Starts from every file under src/main/java (or, with --keep, from the current list), compiles,
adds each file the compiler reports an error in, and repeats until the build compiles.
To converge in fewer rounds, a file that names a class declared only in a pending file is made
pending at once; once the build compiles, those files are tried again.
Errors outside the copied first-commit sources (stubs/, generated R) stop it: mend those by hand.
Usage: python3 build/pending.py [--keep] [extra mvn args]"""
import os, re, subprocess, sys

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(root)
src = 'src/main/java'
copy = os.path.join(root, 'target/generated-sources/app') + '/'
listfile = 'build/pending.txt'
args = [a for a in sys.argv[1:] if a != '--keep']
pending = set()
if '--keep' in sys.argv and os.path.exists(listfile):
    pending = {l.strip() for l in open(listfile) if l.strip() and not l.startswith('#')}
present = {os.path.relpath(os.path.join(d, f), src) for d, _, fs in os.walk(src) for f in fs}
pending &= present
err = re.compile(r'^\[ERROR\] (/\S+?\.(?:kt|java))(?::\[|: \()')

# which file declares which top-level class, and which words each file uses (comments left out)
decl = re.compile(r'^(?:[a-z]+\s+)*(?:class|object|interface)\s+([A-Z]\w*)', re.M)
declared, words = {}, {}
for rel in present:
    text = open(os.path.join(src, rel), encoding='utf-8', errors='replace').read()
    text = re.sub(r'/\*.*?\*/|//[^\n]*', '', text, flags=re.S)
    for name in decl.findall(text):
        declared.setdefault(name, set()).add(rel)
    words[rel] = set(re.findall(r'\b[A-Z]\w*\b', text))


def spread(files):
    """Files that name a class declared only in the given files, transitively."""
    out = set(files)
    while True:
        gone = {n for n, where in declared.items() if where <= out}
        more = {f for f in present - out if words[f] & gone}
        if not more:
            return out - set(files)
        out |= more


def write():
    with open(listfile, 'w') as f:
        f.write('# first-commit sources under src/main/java that do not compile yet (written by build/pending.py)\n')
        for p in sorted(pending):
            f.write(p + '\n')


def converge():
    global pending
    while True:
        write()
        run = subprocess.run(['mvn', '-q', '-B', 'compile', *args], capture_output=True, text=True)
        out = run.stdout + run.stderr
        if run.returncode == 0:
            return
        bad, outside = set(), set()
        for line in out.splitlines():
            m = err.match(line)
            if m:
                path = os.path.realpath(m.group(1))
                if path.startswith(copy):
                    bad.add(os.path.relpath(path, copy))
                else:
                    outside.add(line)
        if outside or not bad:
            print('\n'.join(sorted(outside)[:60]) or out[-4000:])
            sys.exit(1)
        direct.update(bad)
        pending |= bad
        pending |= spread(pending)
        print(f'+{len(bad)} -> {len(pending)} pending', flush=True)


direct = set(pending)
converge()
retry = pending - direct
if retry:
    pending = set(direct)
    print(f'trying {len(retry)} again', flush=True)
    spread_saved, spread = spread, lambda files: set()
    converge()
print(f'compiles; {len(pending)} pending')
