/*
 * Formats input as the user types by inserting the mask's literal characters, with '#' marking a
 * typed position. For example, with the CPF mask, typing "123" gets "." appended, giving "123.".
 */
package mms.com.br.facecards.utils;

import android.text.Editable;
import android.text.TextWatcher;

public class MaskEditUtil implements TextWatcher {
    private final String mask;
    /**
     * Blocks re-entry, since append and insert fire afterTextChanged again.
     */
    private boolean isRunning = false;
    private boolean isDeleting = false;

    public MaskEditUtil(String mask){
        this.mask = mask;
    }

    public static MaskEditUtil buildCpf(){
        return new MaskEditUtil("###.###.###-##");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // True when more characters are removed than added; deletions skip formatting.
        isDeleting = count > after;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (isRunning || isDeleting) {
            return;
        }
        isRunning = true;

        try{

        int editableLength = s.length();
        if (editableLength == 0) {
            isRunning = false;
            return;
        }

        if (editableLength < mask.length()) {
            if (mask.charAt(editableLength) != '#') {
                s.append(mask.charAt(editableLength));
            } else if (mask.charAt(editableLength - 1) != '#') {
                s.insert(editableLength - 1, mask, editableLength - 1, editableLength);
            }
        }

        }catch (Exception e){

        }
        isRunning = false;
    }
}
