"""Rewrites the AARs' resources into the forms that Debian's aapt (Android 10) reads: ids as
items, framework attributes without a format, macros expanded, layout ids declared where used, no
folders for newer APIs."""
import pathlib, re, shutil, sys

# folders for API 30 and up name attributes and colours that this aapt lacks
for folder in pathlib.Path(sys.argv[1]).glob('*/*-v[3-9][0-9]'):
    shutil.rmtree(folder)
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
    fixed = re.sub(r'@macro/(\w+)', expand, macro.sub('', fixed))
    fixed = re.sub(r'<dimen name="([^"]*)">([0-9.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', fixed)
    if path.parent.name.startswith('layout'):
        fixed = fixed.replace('"@id/', '"@+id/')
    if fixed != text:
        path.write_text(fixed, encoding='utf-8')
