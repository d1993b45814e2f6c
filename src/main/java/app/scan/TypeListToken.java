/*
 * Gson type token capturing List<ZjzType2Bean> for generic list deserialization.
 */
package app.scan;

import com.module.zjz.bean.ZjzType2Bean;

import java.util.List;

class TypeListToken extends com.google.gson.reflect.TypeToken<List<ZjzType2Bean>> {

}
