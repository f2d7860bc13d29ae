package com.jl;

import org.springframework.beans.BeanUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description bean 复制工具
 */
public class JBean {

    /**
     * A new outClass instance with the same-named properties of inBean copied into it.
     */
    public static <T> T copy(Class<T> outClass, Object inBean) {
        // outClass needs a no-argument constructor; otherwise BeanUtils.instantiateClass throws
        // BeanInstantiationException.
        T outBean = BeanUtils.instantiateClass(outClass);
        BeanUtils.copyProperties(inBean, outBean);
        return outBean;
    }

    /**
     * Copies each element in order, so an empty list gives an empty list.
     */
    public static <T> List<T> copy(Class<T> outClass, List<?> inList) {
        List<T> outList = new ArrayList<>();
        for (Object inBean : inList) {
            outList.add(copy(outClass, inBean));
        }
        return outList;
    }
}
