/*
 * Turns a ResTaskInfo into the ResourceHandler that will run it, choosing by the numeric task type
 * and by whether the task carries a segment. Each type with its own case maps to a fixed pair of
 * classes: the plain handler when segment is null and its Segmented counterpart otherwise, except
 * type 202, which has one handler for both. Any other type is looked up in the class registry held
 * by ResourceCtrl and built by reflection. A segmented task then switches to the class named by a
 * SegmentReplace annotation, if that handler declares one. The result is null when nothing is
 * registered or construction fails, so callers have to check it.
 */
package com.welvavan.controller.resource.factory;

import com.welvavan.controller.resource.ResourceCtrl;
import com.welvavan.controller.resource.bean.ResTaskInfo;
import com.welvavan.controller.resource.handler.base.BaseResourceHandler;
import com.welvavan.controller.resource.handler.base.ResourceHandler;
import com.welvavan.controller.resource.handler.impl.ApkHandler;
import com.welvavan.controller.resource.handler.impl.CsoHandler;
import com.welvavan.controller.resource.handler.impl.DefaultZipTaskHandler;
import com.welvavan.controller.resource.handler.impl.GbaResHandler;
import com.welvavan.controller.resource.handler.impl.GbcResHandler;
import com.welvavan.controller.resource.handler.impl.GenesisResHandler;
import com.welvavan.controller.resource.handler.impl.IsoResHandler;
import com.welvavan.controller.resource.handler.impl.JpgRenameHandler;
import com.welvavan.controller.resource.handler.impl.Mp3ResHandler;
import com.welvavan.controller.resource.handler.impl.Mp4ResHandler;
import com.welvavan.controller.resource.handler.impl.NdsResHandler;
import com.welvavan.controller.resource.handler.impl.NesResHandler;
import com.welvavan.controller.resource.handler.impl.RmvbTaskHandler;
import com.welvavan.controller.resource.handler.impl.SfcTaskHandler;
import com.welvavan.controller.resource.handler.impl.SmdTaskHandler;
import com.welvavan.controller.resource.handler.impl.Type15ResHandler;
import com.welvavan.controller.resource.handler.impl.ZipEfResHandler;
import com.welvavan.controller.resource.handler.segments.SegmentReplace;
import com.welvavan.controller.resource.handler.segments.impl.SegmentedApkHandler;
import com.welvavan.controller.resource.handler.segments.impl.SegmentedCsoHandler;
import com.welvavan.controller.resource.handler.segments.impl.SegmentedDefaultZipTaskHandler;
import com.welvavan.controller.resource.handler.segments.impl.SegmentedGbaResHandler;
import com.welvavan.controller.resource.handler.segments.impl.SegmentedGbcResHandler;
import com.welvavan.controller.resource.handler.segments.impl.SegmentedGenesisResHandler;
import com.welvavan.controller.resource.handler.segments.impl.SegmentedIsoResHandler;
import com.welvavan.controller.resource.handler.segments.impl.SegmentedMp3ResHandler;
import com.welvavan.controller.resource.handler.segments.impl.SegmentedMp4ResHandler;
import com.welvavan.controller.resource.handler.segments.impl.SegmentedNdsResHandler;
import com.welvavan.controller.resource.handler.segments.impl.SegmentedNesResHandler;
import com.welvavan.controller.resource.handler.segments.impl.SegmentedRmvbTaskHandler;
import com.welvavan.controller.resource.handler.segments.impl.SegmentedSfcTaskHandler;
import com.welvavan.controller.resource.handler.segments.impl.SegmentedSmdTaskHandler;
import com.welvavan.controller.resource.handler.segments.impl.SegmentedType15ResHandler;
import com.welvavan.controller.resource.handler.segments.impl.SegmentedZipEfResHandler;
import com.welvavan.framework.base.log.HLog;

import java.lang.annotation.Annotation;

/**
 * 默认的任务handler创建，按任务类型创建对应的handler，分段任务使用对应的分段handler
 */
public class DefaultHandlerFactory<T extends ResTaskInfo> implements HandlerFactory<T>
{
    /**
     * handler type
     */
    public static class HandlerType
    {
        /**
         * NAME has the value 16, the same number HandlerRegistry calls TYPE_16; no case below
         * matches 16, so such a task goes to the registry lookup in the default branch.
         */
        public static final int NAME = 16;
        public static final int TYPE_0 = 0;
        public static final int TYPE_1 = 1;
        public static final int TYPE_2 = 2;
        public static final int TYPE_5 = 5;
        public static final int TYPE_6 = 6;
        public static final int TYPE_7 = 7;
        public static final int TYPE_8 = 8;
        public static final int TYPE_9 = 9;
        public static final int TYPE_10 = 10;
        public static final int TYPE_11 = 11;
        public static final int TYPE_12 = 12;
        public static final int TYPE_13 = 13;
        public static final int TYPE_14 = 14;
        public static final int TYPE_15 = 15;
        /**
         * TYPE_17, TYPE_18 and TYPE_22 have no case of their own; they resolve through the
         * ResourceCtrl registry, where HandlerRegistry puts ZipResHandler under 22.
         */
        public static final int TYPE_17 = 17;
        public static final int TYPE_18 = 18;
        public static final int TYPE_20 = 20;
        public static final int TYPE_22 = 22;

        /**
         * TYPE_202 selects JpgRenameHandler; TYPE_201 and the larger values below have no case
         * and, like any unlisted number, go to the registry lookup.
         */
        public static final int TYPE_201 = 201;
        public static final int TYPE_202 = 202;
        public static final int TYPE_1000000 = 1000000;
        public static final int TYPE_1000001 = 1000001;
        public static final int TYPE_1000002 = 1000002;
        public static final int TYPE_1000003 = 1000003;
        public static final int TYPE_2000000 = 2000000;
    }

    @Override
    public ResourceHandler createHandler(T info)
    {
        ResourceHandler handler = null;

        // A null info throws NullPointerException here, outside the try block, so only failures
        // inside the default branch become a null result.
        switch (info.type)
        {
            case HandlerType.TYPE_0:
                // The segment field decides the variant: null picks the plain handler and anything
                // else picks the Segmented class for the same type, e.g. type 6 with a segment
                // yields SegmentedIsoResHandler and without one yields IsoResHandler.
                if (info.segment == null)
                {
                    handler = new ApkHandler(info);
                }
                else
                {
                    handler = new SegmentedApkHandler(info);
                }
                break;

            case HandlerType.TYPE_1:
                if (info.segment == null)
                {
                    handler = new RmvbTaskHandler(info);
                }
                else
                {
                    handler = new SegmentedRmvbTaskHandler(info);
                }
                break;

            case HandlerType.TYPE_2:
                if (info.segment == null)
                {
                    handler = new Mp4ResHandler(info);
                }
                else
                {
                    handler = new SegmentedMp4ResHandler(info);
                }
                break;

            case HandlerType.TYPE_5:
                if (info.segment == null)
                {
                    handler = new GenesisResHandler(info);
                }
                else
                {
                    handler = new SegmentedGenesisResHandler(info);
                }
                break;

            case HandlerType.TYPE_6:
                if (info.segment == null)
                {
                    handler = new IsoResHandler(info);
                }
                else
                {
                    handler = new SegmentedIsoResHandler(info);
                }
                break;

            case HandlerType.TYPE_7:
                if (info.segment == null)
                {
                    handler = new CsoHandler(info);
                }
                else
                {
                    handler = new SegmentedCsoHandler(info);
                }
                break;

            case HandlerType.TYPE_8:
                if (info.segment == null)
                {
                    handler = new GbaResHandler(info);
                }
                else
                {
                    handler = new SegmentedGbaResHandler(info);
                }
                break;

            case HandlerType.TYPE_9:
                if (info.segment == null)
                {
                    handler = new GbcResHandler(info);
                }
                else
                {
                    handler = new SegmentedGbcResHandler(info);
                }
                break;

            case HandlerType.TYPE_10:
                if (info.segment == null)
                {
                    handler = new NdsResHandler(info);
                }
                else
                {
                    handler = new SegmentedNdsResHandler(info);
                }
                break;

            case HandlerType.TYPE_11:
                if (info.segment == null)
                {
                    handler = new NesResHandler(info);
                }
                else
                {
                    handler = new SegmentedNesResHandler(info);
                }
                break;

            case HandlerType.TYPE_12:
                if (info.segment == null)
                {
                    handler = new SfcTaskHandler(info);
                }
                else
                {
                    handler = new SegmentedSfcTaskHandler(info);
                }
                break;

            case HandlerType.TYPE_13:
                if (info.segment == null)
                {
                    handler = new SmdTaskHandler(info);
                }
                else
                {
                    handler = new SegmentedSmdTaskHandler(info);
                }
                break;

            case HandlerType.TYPE_14:
                if (info.segment == null)
                {
                    handler = new ZipEfResHandler(info);
                }
                else
                {
                    handler = new SegmentedZipEfResHandler(info);
                }
                break;

            case HandlerType.TYPE_15:
                if (info.segment == null)
                {
                    handler = new Type15ResHandler(info);
                }
                else
                {
                    handler = new SegmentedType15ResHandler(info);
                }
                break;

            case HandlerType.TYPE_20:
                if (info.segment == null)
                {
                    handler = new Mp3ResHandler(info);
                }
                else
                {
                    handler = new SegmentedMp3ResHandler(info);
                }
                break;

            //zip 处理
            case 100:
                // Type 100 has no HandlerType constant; this literal is the only place it is
                // matched, and it follows the same segment rule as the cases above.
                if (info.segment == null)
                {
                    handler = new DefaultZipTaskHandler(info);
                }
                else
                {
                    handler = new SegmentedDefaultZipTaskHandler(info);
                }
                break;

            case HandlerType.TYPE_202:
                // Segment is not checked here, so a segmented type-202 task still gets the plain
                // JpgRenameHandler.
                handler = new JpgRenameHandler(info);
                break;

            default:
                // 其他类型使用ResourceCtrl中注册的handler，分段任务换成SegmentReplace注解指定的handler
                try
                {
                    // A null class for this type leaves handler null, and the method returns null
                    // without logging anything.
                    Class<? extends BaseResourceHandler<? extends ResTaskInfo>> clz = ResourceCtrl.getInstance().getHandleClz(info.type);
                    if (clz != null)
                    {
                        // getDeclaredConstructor matches the parameter type exactly against the
                        // runtime class of info. If info is a subclass of ResTaskInfo but the
                        // handler's constructor takes ResTaskInfo, NoSuchMethodException is thrown
                        // and the catch returns null. A constructor that throws is handled the
                        // same way, wrapped in InvocationTargetException.
                        handler = clz.getDeclaredConstructor(info.getClass())
                                .newInstance(info);
                        // The plain handler is built first even for a segmented task, because the
                        // SegmentReplace annotation is read from that instance's class. Its
                        // constructor has therefore already run against info before any
                        // replacement.
                        if (info.segment != null)
                        {
                            // getDeclaredAnnotations sees only annotations written on the concrete
                            // class, not inherited ones. A subclass of an annotated handler gets
                            // no replacement unless it carries SegmentReplace itself.
                            Annotation[] anns = handler.getClass().getDeclaredAnnotations();
                            if (anns != null && anns.length > 0)
                            {
                                for (Annotation ann : anns)
                                {
                                    // Only the first SegmentReplace found is used; if none is
                                    // present, the plain handler is returned for the segmented
                                    // task.
                                    if (SegmentReplace.class.equals(ann.annotationType()))
                                    {
                                        SegmentReplace anm = (SegmentReplace) ann;
                                        // The replacement is built under the same exact-type
                                        // constructor rule, and if that fails, the plain handler
                                        // already built is discarded too.
                                        clz = anm.replaceClass();
                                        handler = clz.getDeclaredConstructor(info.getClass())
                                                .newInstance(info);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    HLog.error(this, "handle new instance failed, info %s", info);
                    // Reset because handler may already hold the first instance when building the
                    // replacement throws.
                    handler = null;
                }
                break;
        }

        // Unknown or unbuildable types reach the caller as null rather than as an exception.
        return handler;
    }
}
