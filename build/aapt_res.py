"""Rewrites the AARs' resources into the forms that Debian's aapt (Android 10) reads: ids as
items, framework attributes without a format, macros expanded, layout ids declared where used, no
folders for newer APIs."""
import pathlib, re, shutil, subprocess, sys

# folders for API 30 and up name attributes and colours that this aapt lacks
for folder in pathlib.Path(sys.argv[1]).glob('*/*-v[3-9][0-9]'):
    shutil.rmtree(folder)
# framework attributes newer than this aapt's become the app's own, under the same R field name
dump = subprocess.run(['aapt', 'dump', 'resources', '/usr/share/android-framework-res/framework-res.apk'],
                      capture_output=True, text=True).stdout
known = set(re.findall(r'android:attr/(\w+)', dump))


def own(match):
    if match.group(1) in known:
        return match.group(0)
    return '<attr name="android_%s" format="reference|string|integer|boolean|color|float|dimension|fraction"/>' % match.group(1)


files = list(pathlib.Path(sys.argv[1]).rglob('*.xml'))
texts = {path: path.read_text(encoding='utf-8') for path in files}
macro = re.compile(r'\s*<macro name="([^"]*)">([^<]*)</macro>')
macros = {name: value for text in texts.values() for name, value in macro.findall(text)}


def expand(match):
    value = macros[match.group(1)]
    return re.sub(r'@macro/(\w+)', expand, value)


for path, text in texts.items():
    fixed = re.sub(r'<id name="([^"]*)"\s*/>', r'<item type="id" name="\1"/>', text)
    fixed = re.sub(r'<attr format="[^"]*" name="(android:[^"]*)"', r'<attr name="\1"', fixed)
    fixed = re.sub(r'<attr name="android:(\w+)"\s*/>', own, fixed)
    fixed = re.sub(r'@macro/(\w+)', expand, macro.sub('', fixed))
    fixed = re.sub(r'<dimen name="([^"]*)">([0-9.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', fixed)
    if path.parent.name.startswith('layout'):
        fixed = fixed.replace('"@id/', '"@+id/')
    if fixed != text:
        path.write_text(fixed, encoding='utf-8')
