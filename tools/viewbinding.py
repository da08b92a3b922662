#!/usr/bin/env python3
"""Writes the view binding classes that Android's build makes from layouts (viewBinding on).

For each res/layout*/NAME.xml: class NameBinding with the root view, a field for each view with an
id (an <include> with an id gives the included layout's binding), inflate(...) and bind(View).
It goes into <package>.databinding for each package whose binding the sources import (the app's
package when none does), unless the compiled sources already hold that class.
Usage: viewbinding.py RES_DIR SOURCES_DIR APP_PACKAGE OUT_DIR"""
import os
import re
import sys
import xml.etree.ElementTree as ET

ANDROID = '{http://schemas.android.com/apk/res/android}'
TOOLS = '{http://schemas.android.com/tools}'
VIEW_PACKAGE = {'View': 'android.view', 'ViewStub': 'android.view', 'SurfaceView': 'android.view',
                'TextureView': 'android.view', 'WebView': 'android.webkit'}


def camel(name, upper):
    parts = [p for p in re.split(r'[_\W]+', name) if p]
    s = ''.join(p[:1].upper() + p[1:] for p in parts)
    return s if upper else s[:1].lower() + s[1:]


def view_class(el):
    tag = el.tag
    if tag == 'view':
        tag = el.get('class')
    if '.' in tag:
        return tag
    return VIEW_PACKAGE.get(tag, 'android.widget') + '.' + tag


def layout_id(value):
    m = re.match(r'@\+?id/(\w+)$', value or '')
    return m.group(1) if m else None


def main(res, sources, app, out):
    layouts = {}
    for d in sorted(os.listdir(res)):
        if d == 'layout' or d.startswith('layout-'):
            for f in sorted(os.listdir(os.path.join(res, d))):
                if f.endswith('.xml'):
                    layouts.setdefault(f[:-4], os.path.join(res, d, f))
    imported = {}
    for d, _, fs in os.walk(sources):
        for f in fs:
            if f.endswith(('.kt', '.java')):
                with open(os.path.join(d, f), encoding='utf-8', errors='replace') as h:
                    for pkg, cls in re.findall(r'^import\s+([\w.]+)\.databinding\.(\w+)', h.read(), re.M):
                        imported.setdefault(cls, set()).add(pkg)
    roots = {name: ET.parse(path).getroot() for name, path in layouts.items()}
    packages = {name: set(imported.get(camel(name, True) + 'Binding', {app})) for name in layouts}
    changed = True
    while changed:  # an included layout's binding stands in each package of its includer's
        changed = False
        for name, root in roots.items():
            for inc in root.iter('include'):
                m = re.match(r'@layout/(\w+)', inc.get('layout', ''))
                if m and m.group(1) in packages and not packages[name] <= packages[m.group(1)]:
                    packages[m.group(1)] |= packages[name]
                    changed = True
    for name, root in roots.items():
        if root.get(TOOLS + 'viewBindingIgnore') == 'true':
            continue
        cls = camel(name, True) + 'Binding'
        for pkg in sorted(packages[name]):
            if os.path.exists(os.path.join(sources, *pkg.split('.'), 'databinding', cls + '.java')) or \
                    os.path.exists(os.path.join(sources, *pkg.split('.'), 'databinding', cls + '.kt')):
                continue
            target = os.path.join(out, *pkg.split('.'), 'databinding', cls + '.java')
            os.makedirs(os.path.dirname(target), exist_ok=True)
            with open(target, 'w') as h:
                h.write(binding(pkg, app, cls, name, root, layouts))


def binding(pkg, app, cls, name, root, layouts):
    merge = root.tag == 'merge'
    root_type = 'android.view.View' if merge else view_class(root)
    fields = []
    root_id = layout_id(root.get(ANDROID + 'id'))

    def walk(el, is_root):
        vid = layout_id(el.get(ANDROID + 'id'))
        if el.tag == 'include':
            inc = re.match(r'@layout/(\w+)', el.get('layout', ''))
            if vid and inc and inc.group(1) in layouts:
                fields.append((vid, camel(inc.group(1), True) + 'Binding', True))
            return
        if vid and el.tag not in ('fragment', 'requestFocus', 'tag') and not (is_root and not merge):
            fields.append((vid, view_class(el), False))
        for child in el:
            walk(child, False)
    walk(root, True)
    seen = set()
    fields = [f for f in fields if not (f[0] in seen or seen.add(f[0]))]
    if root_id and not merge:
        fields.insert(0, (root_id, root_type, None))
    lines = ['// Made by tools/viewbinding.py from the layout, as Android\'s build makes it.',
             'package %s.databinding;' % pkg, '',
             'public final class %s implements androidx.viewbinding.ViewBinding {' % cls,
             '  private final %s rootView;' % root_type]
    for vid, typ, _ in fields:
        lines.append('  public final %s %s;' % (typ, camel(vid, False)))
    params = ''.join(', %s %s' % (typ, camel(vid, False)) for vid, typ, _ in fields)
    lines += ['', '  public %s(%s rootView%s) {' % (cls, root_type, params), '    this.rootView = rootView;']
    for vid, _, _ in fields:
        lines.append('    this.%s = %s;' % (camel(vid, False), camel(vid, False)))
    lines += ['  }', '', '  @Override', '  public %s getRoot() {' % root_type, '    return rootView;', '  }', '']
    layout = 'R.layout.' + name
    if merge:
        lines += ['  public static %s inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent) {' % cls,
                  '    if (parent == null) throw new NullPointerException("parent");',
                  '    inflater.inflate(%s.%s, parent);' % (app, layout),
                  '    return bind(parent);', '  }', '']
    else:
        lines += ['  public static %s inflate(android.view.LayoutInflater inflater) {' % cls,
                  '    return inflate(inflater, null, false);', '  }', '',
                  # the form (LayoutInflater, ViewGroup?) -> binding that the fragments take
                  '  public static %s inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent) {' % cls,
                  '    return inflate(inflater, parent, false);', '  }', '',
                  '  public static %s inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {' % cls,
                  '    android.view.View root = inflater.inflate(%s.%s, parent, false);' % (app, layout),
                  '    if (attachToParent) parent.addView(root);',
                  '    return bind(root);', '  }', '']
    lines += ['  public static %s bind(android.view.View rootView) {' % cls]
    for vid, typ, inc in fields:
        var = camel(vid, False)
        if inc is None:
            lines.append('    %s %s = (%s) rootView;' % (typ, var, typ))
            continue
        lines.append('    android.view.View %sView = rootView.findViewById(%s.R.id.%s);' % (var, app, vid))
        lines.append('    if (%sView == null) throw new NullPointerException("Missing required view with ID: " + '
                     'rootView.getResources().getResourceName(%s.R.id.%s));' % (var, app, vid))
        if inc:
            lines.append('    %s %s = %s.bind(%sView);' % (typ, var, typ, var))
        else:
            lines.append('    %s %s = (%s) %sView;' % (typ, var, typ, var))
    args = ''.join(', ' + camel(vid, False) for vid, _, _ in fields)
    lines += ['    return new %s((%s) rootView%s);' % (cls, root_type, args), '  }', '}', '']
    return '\n'.join(lines)


if __name__ == '__main__':
    main(*sys.argv[1:5])
