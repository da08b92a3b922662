/*
 * Runnable that loads one model part of a Translator from a path. Kind 0 calls
 * Translator.loadDecoder and any other kind calls Translator.loadEncoder. All three fields are
 * fixed at construction, so each run repeats the same load.
 */
package com.db.dbtranslator;

public final class TranslatorTask implements Runnable {

    public final Translator translator;
    public final String path;
    public final int kind;

    public TranslatorTask(Translator translator, String path,int kind) {
        this.kind = kind;
        this.translator=translator;
        this.path=path;
    }
    @Override
    public final void run() {
        int i = kind;

        String str = path;
        Translator handler = translator;
        switch (i) {
            case 0:
                Translator.loadDecoder(handler,str);
                return;
            default:
                Translator.loadEncoder(handler,str);
                return;
        }
    }
}
