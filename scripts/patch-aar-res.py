#!/usr/bin/env python3
"""Edits the unpacked AAR res/ folders so that Debian's aapt (framework-res API 29) links them.
Each edit is one that aapt 10 needs (see shared build notes); the libraries' meaning is unchanged."""
import os, re, shutil, sys

root = sys.argv[1]
for lib in os.listdir(root):
    res = os.path.join(root, lib, "res")
    if not os.path.isdir(res):
        continue
    for folder in os.listdir(res):
        m = re.search(r"-v(\d+)", folder)
        if m and int(m.group(1)) >= 30:          # resources for API 30+ name attrs aapt's framework lacks
            shutil.rmtree(os.path.join(res, folder))
    for dirpath, _, files in os.walk(res):
        for name in files:
            if not name.endswith(".xml"):
                continue
            path = os.path.join(dirpath, name)
            text = open(path, encoding="utf-8").read()
            new = re.sub(r"<id name=(\"[^\"]*\")\s*/>", r'<item type="id" name=\1/>', text)
            new = re.sub(r"<dimen name=(\"[^\"]*\")>([-\d.]+%)</dimen>",
                         r'<item type="dimen" format="fraction" name=\1>\2</item>', new)
            new = re.sub(r"\s*<attr name=\"android:lStar\"\s*/>", "", new)
            new = re.sub(r"<attr format=\"[^\"]*\" name=(\"android:[^\"]+\")", r"<attr name=\1", new)
            new = re.sub(r"(<attr name=\"android:[^\"]+\")\s+format=\"[^\"]*\"", r"\1", new)
            if "/layout" in dirpath:
                new = new.replace('"@id/', '"@+id/')
            def dedupe(m):
                seen, out = set(), []
                for line in m.group(0).split("\n"):
                    a = re.match(r"\s*<attr name=\"([^\"]+)\"\s*/>\s*$", line)
                    if a:
                        if a.group(1) in seen:
                            continue
                        seen.add(a.group(1))
                    out.append(line)
                return "\n".join(out)
            new = re.sub(r"<declare-styleable[^>]*>.*?</declare-styleable>", dedupe, new, flags=re.S)
            if new != text:
                open(path, "w", encoding="utf-8").write(new)
