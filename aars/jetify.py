#!/usr/bin/env python3
"""jetify.py DIR... : rewrites the support-library names that pre-AndroidX classes (SmartRefreshLayout's
AARs) still use into their AndroidX names, in the constant pool of each .class file under DIR, as
Android's build tools do when they jetify a library."""
import os, struct, sys
NAMES = [('android/support/annotation/', 'androidx/annotation/'),
         ('android/support/v4/view/ViewPager', 'androidx/viewpager/widget/ViewPager'),
         ('android/support/v4/view/', 'androidx/core/view/'),
         ('android/support/v4/content/', 'androidx/core/content/'),
         ('android/support/v4/widget/', 'androidx/core/widget/'),
         ('android/support/v7/widget/RecyclerView', 'androidx/recyclerview/widget/RecyclerView'),
         ('android/support/design/widget/AppBarLayout', 'com/google/android/material/appbar/AppBarLayout'),
         ('android/support/design/widget/CoordinatorLayout', 'androidx/coordinatorlayout/widget/CoordinatorLayout')]
SIZE = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}

def jetify(data):
    count = struct.unpack('>H', data[8:10])[0]
    out, i, k = [data[:10]], 10, 1
    while k < count:
        tag = data[i]
        if tag == 1:
            n = struct.unpack('>H', data[i + 1:i + 3])[0]
            s = data[i + 3:i + 3 + n]
            for old, new in NAMES:
                s = s.replace(old.encode(), new.encode())
            out.append(bytes([1]) + struct.pack('>H', len(s)) + s)
            i += 3 + n
        else:
            out.append(data[i:i + 1 + SIZE[tag]])
            i += 1 + SIZE[tag]
        k += 2 if tag in (5, 6) else 1
    out.append(data[i:])
    return b''.join(out)

for top in sys.argv[1:]:
    for d, _, fs in os.walk(top):
        for f in fs:
            if f.endswith('.class'):
                p = os.path.join(d, f)
                data = open(p, 'rb').read()
                if b'android/support/' in data:
                    open(p, 'wb').write(jetify(data))
