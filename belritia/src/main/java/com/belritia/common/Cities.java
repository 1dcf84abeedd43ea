/*
 * Turns a fixed list of cities and their districts, held as one JSON array string, into two lazily
 * built lookup maps that keep the string's order. One map is keyed by numeric city id and holds
 * CityVO objects with their AreaVO lists; the other is keyed by city name and holds plain lists of
 * area names. Each public accessor checks whether its map is empty and, if so, parses the string
 * then, so the first call pays for parsing and later calls reuse the same static map. getAreaVO,
 * getAddrVO and getAddrs all go through getHashMap_city, so they share the id-keyed map and its
 * one-time build, while the name-keyed map is built separately and only through
 * getHashMap_cityName.
 */
package com.belritia.common;

import com.belritia.vo.AddressVO;
import com.belritia.vo.AreaVO;
import com.belritia.vo.CityVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 省份城市地区信息数据类
 */
public class Cities
{
	/**
	 * Source data for both maps: a JSON array of city objects, each with cityId, provinceId,
	 * cityName and an areas array whose entries repeat the city's cityId next to areaId and
	 * areaName. It lists 16 cities, and four of them (4401, 4403, 4404, 4406) share provinceId 44,
	 * so a provinceId does not identify one entry. In this data each cityId begins with its
	 * provinceId digits and each areaId with its cityId digits, for example 11, 1101 and 110101,
	 * but no code here relies on that. The order of entries here becomes the iteration order of
	 * both maps.
	 */
	private static final String addrStr = "[{" +
			"        \"cityId\": 1101," +
			"        \"provinceId\": 11," +
			"        \"cityName\": \"北京市\"," +
			"        \"areas\": [{" +
			"            \"areaId\": 110101," +
			"            \"cityId\": 1101," +
			"            \"areaName\": \"东城区\"" +
			"        }, {" +
			"            \"areaId\": 110102," +
			"            \"cityId\": 1101," +
			"            \"areaName\": \"西城区\"" +
			"        }, {" +
			"            \"areaId\": 110105," +
			"            \"cityId\": 1101," +
			"            \"areaName\": \"朝阳区\"" +
			"        }, {" +
			"            \"areaId\": 110106," +
			"            \"cityId\": 1101," +
			"            \"areaName\": \"丰台区\"" +
			"        }, {" +
			"            \"areaId\": 110107," +
			"            \"cityId\": 1101," +
			"            \"areaName\": \"石景山区\"" +
			"        }, {" +
			"            \"areaId\": 110108," +
			"            \"cityId\": 1101," +
			"            \"areaName\": \"海淀区\"" +
			"        }, {" +
			"            \"areaId\": 110109," +
			"            \"cityId\": 1101," +
			"            \"areaName\": \"门头沟区\"" +
			"        }, {" +
			"            \"areaId\": 110111," +
			"            \"cityId\": 1101," +
			"            \"areaName\": \"房山区\"" +
			"        }, {" +
			"            \"areaId\": 110112," +
			"            \"cityId\": 1101," +
			"            \"areaName\": \"通州区\"" +
			"        }, {" +
			"            \"areaId\": 110113," +
			"            \"cityId\": 1101," +
			"            \"areaName\": \"顺义区\"" +
			"        }, {" +
			"            \"areaId\": 110114," +
			"            \"cityId\": 1101," +
			"            \"areaName\": \"昌平区\"" +
			"        }, {" +
			"            \"areaId\": 110115," +
			"            \"cityId\": 1101," +
			"            \"areaName\": \"大兴区\"" +
			"        }, {" +
			"            \"areaId\": 110116," +
			"            \"cityId\": 1101," +
			"            \"areaName\": \"怀柔区\"" +
			"        }, {" +
			"            \"areaId\": 110117," +
			"            \"cityId\": 1101," +
			"            \"areaName\": \"平谷区\"" +
			"        }]" +
			"    }, {" +
			"        \"cityId\": 3101," +
			"        \"provinceId\": 31," +
			"        \"cityName\": \"上海市\"," +
			"        \"areas\": [{" +
			"            \"areaId\": 310101," +
			"            \"cityId\": 3101," +
			"            \"areaName\": \"黄浦区\"" +
			"        }, {" +
			"            \"areaId\": 310104," +
			"            \"cityId\": 3101," +
			"            \"areaName\": \"徐汇区\"" +
			"        }, {" +
			"            \"areaId\": 310105," +
			"            \"cityId\": 3101," +
			"            \"areaName\": \"长宁区\"" +
			"        }, {" +
			"            \"areaId\": 310106," +
			"            \"cityId\": 3101," +
			"            \"areaName\": \"静安区\"" +
			"        }, {" +
			"            \"areaId\": 310107," +
			"            \"cityId\": 3101," +
			"            \"areaName\": \"普陀区\"" +
			"        }, {" +
			"            \"areaId\": 310108," +
			"            \"cityId\": 3101," +
			"            \"areaName\": \"闸北区\"" +
			"        }, {" +
			"            \"areaId\": 310109," +
			"            \"cityId\": 3101," +
			"            \"areaName\": \"虹口区\"" +
			"        }, {" +
			"            \"areaId\": 310110," +
			"            \"cityId\": 3101," +
			"            \"areaName\": \"杨浦区\"" +
			"        }, {" +
			"            \"areaId\": 310112," +
			"            \"cityId\": 3101," +
			"            \"areaName\": \"闵行区\"" +
			"        }, {" +
			"            \"areaId\": 310113," +
			"            \"cityId\": 3101," +
			"            \"areaName\": \"宝山区\"" +
			"        }, {" +
			"            \"areaId\": 310114," +
			"            \"cityId\": 3101," +
			"            \"areaName\": \"嘉定区\"" +
			"        }, {" +
			"            \"areaId\": 310115," +
			"            \"cityId\": 3101," +
			"            \"areaName\": \"浦东新区\"" +
			"        }, {" +
			"            \"areaId\": 310116," +
			"            \"cityId\": 3101," +
			"            \"areaName\": \"金山区\"" +
			"        }, {" +
			"            \"areaId\": 310117," +
			"            \"cityId\": 3101," +
			"            \"areaName\": \"松江区\"" +
			"        }, {" +
			"            \"areaId\": 310118," +
			"            \"cityId\": 3101," +
			"            \"areaName\": \"青浦区\"" +
			"        }, {" +
			"            \"areaId\": 310120," +
			"            \"cityId\": 3101," +
			"            \"areaName\": \"奉贤区\"" +
			"        }]" +
			"    }, {" +
			"        \"cityId\": 4401," +
			"        \"provinceId\": 44," +
			"        \"cityName\": \"广州市\"," +
			"        \"areas\": [{" +
			"            \"areaId\": 440103," +
			"            \"cityId\": 4401," +
			"            \"areaName\": \"荔湾区\"" +
			"        }, {" +
			"            \"areaId\": 440104," +
			"            \"cityId\": 4401," +
			"            \"areaName\": \"越秀区\"" +
			"        }, {" +
			"            \"areaId\": 440105," +
			"            \"cityId\": 4401," +
			"            \"areaName\": \"海珠区\"" +
			"        }, {" +
			"            \"areaId\": 440106," +
			"            \"cityId\": 4401," +
			"            \"areaName\": \"天河区\"" +
			"        }, {" +
			"            \"areaId\": 440111," +
			"            \"cityId\": 4401," +
			"            \"areaName\": \"白云区\"" +
			"        }, {" +
			"            \"areaId\": 440112," +
			"            \"cityId\": 4401," +
			"            \"areaName\": \"黄埔区\"" +
			"        }, {" +
			"            \"areaId\": 440113," +
			"            \"cityId\": 4401," +
			"            \"areaName\": \"番禺区\"" +
			"        }, {" +
			"            \"areaId\": 440114," +
			"            \"cityId\": 4401," +
			"            \"areaName\": \"花都区\"" +
			"        }, {" +
			"            \"areaId\": 440115," +
			"            \"cityId\": 4401," +
			"            \"areaName\": \"南沙区\"" +
			"        }, {" +
			"            \"areaId\": 440116," +
			"            \"cityId\": 4401," +
			"            \"areaName\": \"萝岗区\"" +
			"        }, {" +
			"            \"areaId\": 440183," +
			"            \"cityId\": 4401," +
			"            \"areaName\": \"增城市\"" +
			"        }, {" +
			"            \"areaId\": 440184," +
			"            \"cityId\": 4401," +
			"            \"areaName\": \"从化市\"" +
			"        }]" +
			"    }, {" +
			"        \"cityId\": 4403," +
			"        \"provinceId\": 44," +
			"        \"cityName\": \"深圳市\"," +
			"        \"areas\": [{" +
			"            \"areaId\": 440303," +
			"            \"cityId\": 4403," +
			"            \"areaName\": \"罗湖区\"" +
			"        }, {" +
			"            \"areaId\": 440304," +
			"            \"cityId\": 4403," +
			"            \"areaName\": \"福田区\"" +
			"        }, {" +
			"            \"areaId\": 440305," +
			"            \"cityId\": 4403," +
			"            \"areaName\": \"南山区\"" +
			"        }, {" +
			"            \"areaId\": 440306," +
			"            \"cityId\": 4403," +
			"            \"areaName\": \"宝安区\"" +
			"        }, {" +
			"            \"areaId\": 440307," +
			"            \"cityId\": 4403," +
			"            \"areaName\": \"龙岗区\"" +
			"        }, {" +
			"            \"areaId\": 440308," +
			"            \"cityId\": 4403," +
			"            \"areaName\": \"盐田区\"" +
			"        }]" +
			"    }, {" +
			"        \"cityId\": 3301," +
			"        \"provinceId\": 33," +
			"        \"cityName\": \"杭州市\"," +
			"        \"areas\": [{" +
			"            \"areaId\": 330102," +
			"            \"cityId\": 3301," +
			"            \"areaName\": \"上城区\"" +
			"        }, {" +
			"            \"areaId\": 330103," +
			"            \"cityId\": 3301," +
			"            \"areaName\": \"下城区\"" +
			"        }, {" +
			"            \"areaId\": 330104," +
			"            \"cityId\": 3301," +
			"            \"areaName\": \"江干区\"" +
			"        }, {" +
			"            \"areaId\": 330105," +
			"            \"cityId\": 3301," +
			"            \"areaName\": \"拱墅区\"" +
			"        }, {" +
			"            \"areaId\": 330106," +
			"            \"cityId\": 3301," +
			"            \"areaName\": \"西湖区\"" +
			"        }, {" +
			"            \"areaId\": 330108," +
			"            \"cityId\": 3301," +
			"            \"areaName\": \"滨江区\"" +
			"        }, {" +
			"            \"areaId\": 330109," +
			"            \"cityId\": 3301," +
			"            \"areaName\": \"萧山区\"" +
			"        }, {" +
			"            \"areaId\": 330110," +
			"            \"cityId\": 3301," +
			"            \"areaName\": \"余杭区\"" +
			"        }, {" +
			"            \"areaId\": 330122," +
			"            \"cityId\": 3301," +
			"            \"areaName\": \"桐庐县\"" +
			"        }, {" +
			"            \"areaId\": 330127," +
			"            \"cityId\": 3301," +
			"            \"areaName\": \"淳安县\"" +
			"        }, {" +
			"            \"areaId\": 330182," +
			"            \"cityId\": 3301," +
			"            \"areaName\": \"建德市\"" +
			"        }, {" +
			"            \"areaId\": 330183," +
			"            \"cityId\": 3301," +
			"            \"areaName\": \"富阳市\"" +
			"        }, {" +
			"            \"areaId\": 330185," +
			"            \"cityId\": 3301," +
			"            \"areaName\": \"临安市\"" +
			"        }]" +
			"    }, {" +
			"        \"cityId\": 4404," +
			"        \"provinceId\": 44," +
			"        \"cityName\": \"珠海市\"," +
			"        \"areas\": [{" +
			"            \"areaId\": 440402," +
			"            \"cityId\": 4404," +
			"            \"areaName\": \"香洲区\"" +
			"        }, {" +
			"            \"areaId\": 440403," +
			"            \"cityId\": 4404," +
			"            \"areaName\": \"斗门区\"" +
			"        }, {" +
			"            \"areaId\": 440404," +
			"            \"cityId\": 4404," +
			"            \"areaName\": \"金湾区\"" +
			"        }]" +
			"    }, {" +
			"        \"cityId\": 4406," +
			"        \"provinceId\": 44," +
			"        \"cityName\": \"佛山市\"," +
			"        \"areas\": [{" +
			"            \"areaId\": 440604," +
			"            \"cityId\": 4406," +
			"            \"areaName\": \"禅城区\"" +
			"        }, {" +
			"            \"areaId\": 440605," +
			"            \"cityId\": 4406," +
			"            \"areaName\": \"南海区\"" +
			"        }, {" +
			"            \"areaId\": 440606," +
			"            \"cityId\": 4406," +
			"            \"areaName\": \"顺德区\"" +
			"        }, {" +
			"            \"areaId\": 440607," +
			"            \"cityId\": 4406," +
			"            \"areaName\": \"三水区\"" +
			"        }, {" +
			"            \"areaId\": 440608," +
			"            \"cityId\": 4406," +
			"            \"areaName\": \"高明区\"" +
			"        }]" +
			"    }, {" +
			"        \"cityId\": 3502," +
			"        \"provinceId\": 35," +
			"        \"cityName\": \"厦门市\"," +
			"        \"areas\": [{" +
			"            \"areaId\": 350203," +
			"            \"cityId\": 3502," +
			"            \"areaName\": \"思明区\"" +
			"        }, {" +
			"            \"areaId\": 350205," +
			"            \"cityId\": 3502," +
			"            \"areaName\": \"海沧区\"" +
			"        }, {" +
			"            \"areaId\": 350206," +
			"            \"cityId\": 3502," +
			"            \"areaName\": \"湖里区\"" +
			"        }, {" +
			"            \"areaId\": 350211," +
			"            \"cityId\": 3502," +
			"            \"areaName\": \"集美区\"" +
			"        }, {" +
			"            \"areaId\": 350212," +
			"            \"cityId\": 3502," +
			"            \"areaName\": \"同安区\"" +
			"        }, {" +
			"            \"areaId\": 350213," +
			"            \"cityId\": 3502," +
			"            \"areaName\": \"翔安区\"" +
			"        }]" +
			"    }, {" +
			"        \"cityId\": 3201," +
			"        \"provinceId\": 32," +
			"        \"cityName\": \"南京市\"," +
			"        \"areas\": [{" +
			"            \"areaId\": 320102," +
			"            \"cityId\": 3201," +
			"            \"areaName\": \"玄武区\"" +
			"        }, {" +
			"            \"areaId\": 320103," +
			"            \"cityId\": 3201," +
			"            \"areaName\": \"白下区\"" +
			"        }, {" +
			"            \"areaId\": 320104," +
			"            \"cityId\": 3201," +
			"            \"areaName\": \"秦淮区\"" +
			"        }, {" +
			"            \"areaId\": 320105," +
			"            \"cityId\": 3201," +
			"            \"areaName\": \"建邺区\"" +
			"        }, {" +
			"            \"areaId\": 320106," +
			"            \"cityId\": 3201," +
			"            \"areaName\": \"鼓楼区\"" +
			"        }, {" +
			"            \"areaId\": 320107," +
			"            \"cityId\": 3201," +
			"            \"areaName\": \"下关区\"" +
			"        }, {" +
			"            \"areaId\": 320111," +
			"            \"cityId\": 3201," +
			"            \"areaName\": \"浦口区\"" +
			"        }, {" +
			"            \"areaId\": 320113," +
			"            \"cityId\": 3201," +
			"            \"areaName\": \"栖霞区\"" +
			"        }, {" +
			"            \"areaId\": 320114," +
			"            \"cityId\": 3201," +
			"            \"areaName\": \"雨花台区\"" +
			"        }, {" +
			"            \"areaId\": 320115," +
			"            \"cityId\": 3201," +
			"            \"areaName\": \"江宁区\"" +
			"        }, {" +
			"            \"areaId\": 320116," +
			"            \"cityId\": 3201," +
			"            \"areaName\": \"六合区\"" +
			"        }, {" +
			"            \"areaId\": 320124," +
			"            \"cityId\": 3201," +
			"            \"areaName\": \"溧水县\"" +
			"        }, {" +
			"            \"areaId\": 320125," +
			"            \"cityId\": 3201," +
			"            \"areaName\": \"高淳县\"" +
			"        }]" +
			"    }, {" +
			"        \"cityId\": 4201," +
			"        \"provinceId\": 42," +
			"        \"cityName\": \"武汉市\"," +
			"        \"areas\": [{" +
			"            \"areaId\": 420102," +
			"            \"cityId\": 4201," +
			"            \"areaName\": \"江岸区\"" +
			"        }, {" +
			"            \"areaId\": 420103," +
			"            \"cityId\": 4201," +
			"            \"areaName\": \"江汉区\"" +
			"        }, {" +
			"            \"areaId\": 420104," +
			"            \"cityId\": 4201," +
			"            \"areaName\": \"硚口区\"" +
			"        }, {" +
			"            \"areaId\": 420105," +
			"            \"cityId\": 4201," +
			"            \"areaName\": \"汉阳区\"" +
			"        }, {" +
			"            \"areaId\": 420106," +
			"            \"cityId\": 4201," +
			"            \"areaName\": \"武昌区\"" +
			"        }, {" +
			"            \"areaId\": 420107," +
			"            \"cityId\": 4201," +
			"            \"areaName\": \"青山区\"" +
			"        }, {" +
			"            \"areaId\": 420111," +
			"            \"cityId\": 4201," +
			"            \"areaName\": \"洪山区\"" +
			"        }, {" +
			"            \"areaId\": 420112," +
			"            \"cityId\": 4201," +
			"            \"areaName\": \"东西湖区\"" +
			"        }, {" +
			"            \"areaId\": 420113," +
			"            \"cityId\": 4201," +
			"            \"areaName\": \"汉南区\"" +
			"        }, {" +
			"            \"areaId\": 420114," +
			"            \"cityId\": 4201," +
			"            \"areaName\": \"蔡甸区\"" +
			"        }, {" +
			"            \"areaId\": 420115," +
			"            \"cityId\": 4201," +
			"            \"areaName\": \"江夏区\"" +
			"        }, {" +
			"            \"areaId\": 420116," +
			"            \"cityId\": 4201," +
			"            \"areaName\": \"黄陂区\"" +
			"        }, {" +
			"            \"areaId\": 420117," +
			"            \"cityId\": 4201," +
			"            \"areaName\": \"新洲区\"" +
			"        }]" +
			"    }, {" +
			"        \"cityId\": 3702," +
			"        \"provinceId\": 37," +
			"        \"cityName\": \"青岛市\"," +
			"        \"areas\": [{" +
			"            \"areaId\": 370202," +
			"            \"cityId\": 3702," +
			"            \"areaName\": \"市南区\"" +
			"        }, {" +
			"            \"areaId\": 370203," +
			"            \"cityId\": 3702," +
			"            \"areaName\": \"市北区\"" +
			"        }, {" +
			"            \"areaId\": 370205," +
			"            \"cityId\": 3702," +
			"            \"areaName\": \"四方区\"" +
			"        }, {" +
			"            \"areaId\": 370211," +
			"            \"cityId\": 3702," +
			"            \"areaName\": \"黄岛区\"" +
			"        }, {" +
			"            \"areaId\": 370212," +
			"            \"cityId\": 3702," +
			"            \"areaName\": \"崂山区\"" +
			"        }, {" +
			"            \"areaId\": 370213," +
			"            \"cityId\": 3702," +
			"            \"areaName\": \"李沧区\"" +
			"        }, {" +
			"            \"areaId\": 370214," +
			"            \"cityId\": 3702," +
			"            \"areaName\": \"城阳区\"" +
			"        }, {" +
			"            \"areaId\": 370281," +
			"            \"cityId\": 3702," +
			"            \"areaName\": \"胶州市\"" +
			"        }, {" +
			"            \"areaId\": 370282," +
			"            \"cityId\": 3702," +
			"            \"areaName\": \"即墨市\"" +
			"        }, {" +
			"            \"areaId\": 370283," +
			"            \"cityId\": 3702," +
			"            \"areaName\": \"平度市\"" +
			"        }, {" +
			"            \"areaId\": 370284," +
			"            \"cityId\": 3702," +
			"            \"areaName\": \"胶南市\"" +
			"        }, {" +
			"            \"areaId\": 370285," +
			"            \"cityId\": 3702," +
			"            \"areaName\": \"莱西市\"" +
			"        }]" +
			"    }, {" +
			"        \"cityId\": 1201," +
			"        \"provinceId\": 12," +
			"        \"cityName\": \"天津市\"," +
			"        \"areas\": [{" +
			"            \"areaId\": 120101," +
			"            \"cityId\": 1201," +
			"            \"areaName\": \"和平区\"" +
			"        }, {" +
			"            \"areaId\": 120102," +
			"            \"cityId\": 1201," +
			"            \"areaName\": \"河东区\"" +
			"        }, {" +
			"            \"areaId\": 120103," +
			"            \"cityId\": 1201," +
			"            \"areaName\": \"河西区\"" +
			"        }, {" +
			"            \"areaId\": 120104," +
			"            \"cityId\": 1201," +
			"            \"areaName\": \"南开区\"" +
			"        }, {" +
			"            \"areaId\": 120105," +
			"            \"cityId\": 1201," +
			"            \"areaName\": \"河北区\"" +
			"        }, {" +
			"            \"areaId\": 120106," +
			"            \"cityId\": 1201," +
			"            \"areaName\": \"红桥区\"" +
			"        }, {" +
			"            \"areaId\": 120110," +
			"            \"cityId\": 1201," +
			"            \"areaName\": \"东丽区\"" +
			"        }, {" +
			"            \"areaId\": 120111," +
			"            \"cityId\": 1201," +
			"            \"areaName\": \"西青区\"" +
			"        }, {" +
			"            \"areaId\": 120112," +
			"            \"cityId\": 1201," +
			"            \"areaName\": \"津南区\"" +
			"        }, {" +
			"            \"areaId\": 120113," +
			"            \"cityId\": 1201," +
			"            \"areaName\": \"北辰区\"" +
			"        }, {" +
			"            \"areaId\": 120114," +
			"            \"cityId\": 1201," +
			"            \"areaName\": \"武清区\"" +
			"        }, {" +
			"            \"areaId\": 120115," +
			"            \"cityId\": 1201," +
			"            \"areaName\": \"宝坻区\"" +
			"        }, {" +
			"            \"areaId\": 120116," +
			"            \"cityId\": 1201," +
			"            \"areaName\": \"滨海新区\"" +
			"        }]" +
			"    }, {" +
			"        \"cityId\": 4301," +
			"        \"provinceId\": 43," +
			"        \"cityName\": \"长沙市\"," +
			"        \"areas\": [{" +
			"            \"areaId\": 430102," +
			"            \"cityId\": 4301," +
			"            \"areaName\": \"芙蓉区\"" +
			"        }, {" +
			"            \"areaId\": 430103," +
			"            \"cityId\": 4301," +
			"            \"areaName\": \"天心区\"" +
			"        }, {" +
			"            \"areaId\": 430104," +
			"            \"cityId\": 4301," +
			"            \"areaName\": \"岳麓区\"" +
			"        }, {" +
			"            \"areaId\": 430105," +
			"            \"cityId\": 4301," +
			"            \"areaName\": \"开福区\"" +
			"        }, {" +
			"            \"areaId\": 430111," +
			"            \"cityId\": 4301," +
			"            \"areaName\": \"雨花区\"" +
			"        }, {" +
			"            \"areaId\": 430112," +
			"            \"cityId\": 4301," +
			"            \"areaName\": \"望城区\"" +
			"        }, {" +
			"            \"areaId\": 430121," +
			"            \"cityId\": 4301," +
			"            \"areaName\": \"长沙县\"" +
			"        }, {" +
			"            \"areaId\": 430124," +
			"            \"cityId\": 4301," +
			"            \"areaName\": \"宁乡县\"" +
			"        }, {" +
			"            \"areaId\": 430181," +
			"            \"cityId\": 4301," +
			"            \"areaName\": \"浏阳市\"" +
			"        }]" +
			"    }, {" +
			"        \"cityId\": 5001," +
			"        \"provinceId\": 50," +
			"        \"cityName\": \"重庆市\"," +
			"        \"areas\": [{" +
			"            \"areaId\": 500101," +
			"            \"cityId\": 5001," +
			"            \"areaName\": \"万州区\"" +
			"        }, {" +
			"            \"areaId\": 500102," +
			"            \"cityId\": 5001," +
			"            \"areaName\": \"涪陵区\"" +
			"        }, {" +
			"            \"areaId\": 500103," +
			"            \"cityId\": 5001," +
			"            \"areaName\": \"渝中区\"" +
			"        }, {" +
			"            \"areaId\": 500104," +
			"            \"cityId\": 5001," +
			"            \"areaName\": \"大渡口区\"" +
			"        }, {" +
			"            \"areaId\": 500105," +
			"            \"cityId\": 5001," +
			"            \"areaName\": \"江北区\"" +
			"        }, {" +
			"            \"areaId\": 500106," +
			"            \"cityId\": 5001," +
			"            \"areaName\": \"沙坪坝区\"" +
			"        }, {" +
			"            \"areaId\": 500107," +
			"            \"cityId\": 5001," +
			"            \"areaName\": \"九龙坡区\"" +
			"        }, {" +
			"            \"areaId\": 500108," +
			"            \"cityId\": 5001," +
			"            \"areaName\": \"南岸区\"" +
			"        }, {" +
			"            \"areaId\": 500109," +
			"            \"cityId\": 5001," +
			"            \"areaName\": \"北碚区\"" +
			"        }, {" +
			"            \"areaId\": 500110," +
			"            \"cityId\": 5001," +
			"            \"areaName\": \"綦江区\"" +
			"        }, {" +
			"            \"areaId\": 500111," +
			"            \"cityId\": 5001," +
			"            \"areaName\": \"大足区\"" +
			"        }, {" +
			"            \"areaId\": 500112," +
			"            \"cityId\": 5001," +
			"            \"areaName\": \"渝北区\"" +
			"        }, {" +
			"            \"areaId\": 500113," +
			"            \"cityId\": 5001," +
			"            \"areaName\": \"巴南区\"" +
			"        }, {" +
			"            \"areaId\": 500114," +
			"            \"cityId\": 5001," +
			"            \"areaName\": \"黔江区\"" +
			"        }, {" +
			"            \"areaId\": 500115," +
			"            \"cityId\": 5001," +
			"            \"areaName\": \"长寿区\"" +
			"        }, {" +
			"            \"areaId\": 500116," +
			"            \"cityId\": 5001," +
			"            \"areaName\": \"江津区\"" +
			"        }, {" +
			"            \"areaId\": 500117," +
			"            \"cityId\": 5001," +
			"            \"areaName\": \"合川区\"" +
			"        }, {" +
			"            \"areaId\": 500118," +
			"            \"cityId\": 5001," +
			"            \"areaName\": \"永川区\"" +
			"        }, {" +
			"            \"areaId\": 500119," +
			"            \"cityId\": 5001," +
			"            \"areaName\": \"南川区\"" +
			"        }]" +
			"    }, {" +
			"        \"cityId\": 5101," +
			"        \"provinceId\": 51," +
			"        \"cityName\": \"成都市\"," +
			"        \"areas\": [{" +
			"            \"areaId\": 510104," +
			"            \"cityId\": 5101," +
			"            \"areaName\": \"锦江区\"" +
			"        }, {" +
			"            \"areaId\": 510105," +
			"            \"cityId\": 5101," +
			"            \"areaName\": \"青羊区\"" +
			"        }, {" +
			"            \"areaId\": 510106," +
			"            \"cityId\": 5101," +
			"            \"areaName\": \"金牛区\"" +
			"        }, {" +
			"            \"areaId\": 510107," +
			"            \"cityId\": 5101," +
			"            \"areaName\": \"武侯区\"" +
			"        }, {" +
			"            \"areaId\": 510108," +
			"            \"cityId\": 5101," +
			"            \"areaName\": \"成华区\"" +
			"        }, {" +
			"            \"areaId\": 510112," +
			"            \"cityId\": 5101," +
			"            \"areaName\": \"龙泉驿区\"" +
			"        }, {" +
			"            \"areaId\": 510113," +
			"            \"cityId\": 5101," +
			"            \"areaName\": \"青白江区\"" +
			"        }, {" +
			"            \"areaId\": 510114," +
			"            \"cityId\": 5101," +
			"            \"areaName\": \"新都区\"" +
			"        }, {" +
			"            \"areaId\": 510115," +
			"            \"cityId\": 5101," +
			"            \"areaName\": \"温江区\"" +
			"        }, {" +
			"            \"areaId\": 510121," +
			"            \"cityId\": 5101," +
			"            \"areaName\": \"金堂县\"" +
			"        }, {" +
			"            \"areaId\": 510122," +
			"            \"cityId\": 5101," +
			"            \"areaName\": \"双流县\"" +
			"        }, {" +
			"            \"areaId\": 510124," +
			"            \"cityId\": 5101," +
			"            \"areaName\": \"郫县\"" +
			"        }, {" +
			"            \"areaId\": 510129," +
			"            \"cityId\": 5101," +
			"            \"areaName\": \"大邑县\"" +
			"        }, {" +
			"            \"areaId\": 510131," +
			"            \"cityId\": 5101," +
			"            \"areaName\": \"蒲江县\"" +
			"        }, {" +
			"            \"areaId\": 510132," +
			"            \"cityId\": 5101," +
			"            \"areaName\": \"新津县\"" +
			"        }, {" +
			"            \"areaId\": 510181," +
			"            \"cityId\": 5101," +
			"            \"areaName\": \"都江堰市\"" +
			"        }, {" +
			"            \"areaId\": 510182," +
			"            \"cityId\": 5101," +
			"            \"areaName\": \"彭州市\"" +
			"        }, {" +
			"            \"areaId\": 510183," +
			"            \"cityId\": 5101," +
			"            \"areaName\": \"邛崃市\"" +
			"        }, {" +
			"            \"areaId\": 510184," +
			"            \"cityId\": 5101," +
			"            \"areaName\": \"崇州市\"" +
			"        }]" +
			"    }, {" +
			"        \"cityId\": 6101," +
			"        \"provinceId\": 61," +
			"        \"cityName\": \"西安市\"," +
			"        \"areas\": [{" +
			"            \"areaId\": 610102," +
			"            \"cityId\": 6101," +
			"            \"areaName\": \"新城区\"" +
			"        }, {" +
			"            \"areaId\": 610103," +
			"            \"cityId\": 6101," +
			"            \"areaName\": \"碑林区\"" +
			"        }, {" +
			"            \"areaId\": 610104," +
			"            \"cityId\": 6101," +
			"            \"areaName\": \"莲湖区\"" +
			"        }, {" +
			"            \"areaId\": 610111," +
			"            \"cityId\": 6101," +
			"            \"areaName\": \"灞桥区\"" +
			"        }, {" +
			"            \"areaId\": 610112," +
			"            \"cityId\": 6101," +
			"            \"areaName\": \"未央区\"" +
			"        }, {" +
			"            \"areaId\": 610113," +
			"            \"cityId\": 6101," +
			"            \"areaName\": \"雁塔区\"" +
			"        }, {" +
			"            \"areaId\": 610114," +
			"            \"cityId\": 6101," +
			"            \"areaName\": \"阎良区\"" +
			"        }, {" +
			"            \"areaId\": 610115," +
			"            \"cityId\": 6101," +
			"            \"areaName\": \"临潼区\"" +
			"        }, {" +
			"            \"areaId\": 610116," +
			"            \"cityId\": 6101," +
			"            \"areaName\": \"长安区\"" +
			"        }, {" +
			"            \"areaId\": 610122," +
			"            \"cityId\": 6101," +
			"            \"areaName\": \"蓝田县\"" +
			"        }, {" +
			"            \"areaId\": 610124," +
			"            \"cityId\": 6101," +
			"            \"areaName\": \"周至县\"" +
			"        }, {" +
			"            \"areaId\": 610125," +
			"            \"cityId\": 6101," +
			"            \"areaName\": \"户县\"" +
			"        }, {" +
			"            \"areaId\": 610126," +
			"            \"cityId\": 6101," +
			"            \"areaName\": \"高陵县\"" +
			"        }]" +
			"    }]";
	/**
	 * City id to CityVO, filled by initCities in the order cities appear in addrStr, so iteration
	 * runs 1101, 3101, 4401, 4403, 3301 and so on rather than by ascending id. The single static
	 * instance is returned directly to callers, so it is shared by all of them.
	 */
	private static final LinkedHashMap<Integer, CityVO> hashMap_city = new LinkedHashMap<Integer, CityVO>();

	/**
	 * City name to that city's area names in addrStr order, with no ids at all; filled only by
	 * initCitiesByName and read only through getHashMap_cityName.
	 */
	private static final LinkedHashMap<String, ArrayList<String>> hashMap_cityName =
			new LinkedHashMap<String, ArrayList<String>>();

	/**
	 * Private so the class is used only through its static members.
	 */
	private Cities() {

	}

	/**
	 * Returns the shared id-keyed map, parsing addrStr into it on the first call; every id-based
	 * lookup below goes through here rather than reading the field, so none of them sees an
	 * unbuilt map.
	 */
	public final static LinkedHashMap<Integer, CityVO> getHashMap_city() {
		// Emptiness is the only sign that the build has not run: if parsing stored no city at all,
		// the next call parses again, while a partly filled map is kept as it is and never
		// rebuilt.
		if (hashMap_city.size() == 0) {
			initCities();
		}
		return hashMap_city;
	}

	/** 加载所有城市和地区（包含id） */
	private final static void initCities() {
		// Two nested try blocks split failures: this outer one covers the city array and each
		// city's own fields, the inner one covers a single city's area list.
		try {
			// The whole string is parsed on each call, which happens only while the map is empty.
			JSONArray jsonArray = new JSONArray(addrStr);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				CityVO cityVO = new CityVO();
				// getInt and getString throw when a key is missing or holds the wrong type, which
				// sends control to the outer catch and skips this city and every city after it.
				cityVO.cityId = jsonObject.getInt("cityId");
				cityVO.provinceId = jsonObject.getInt("provinceId");
				cityVO.cityName = jsonObject.getString("cityName");
				// Areas are added to the list returned by getAreas on this CityVO, and getAreaVO
				// and getAddrs later read areas through getAreas on the stored CityVO.
				ArrayList<AreaVO> list_areaVOs = cityVO.getAreas();

				JSONArray jsonArray_area = jsonObject.getJSONArray("areas");
				// A failure inside one city's areas is caught here, so that city is still stored
				// below with the areas read before the failure, and the outer loop continues with
				// the next city.
				try {
					for (int j = 0; j < jsonArray_area.length(); j++) {
						JSONObject jsonObject_area = jsonArray_area.getJSONObject(j);
						AreaVO areaVO = new AreaVO();
						areaVO.areaId = jsonObject_area.getInt("areaId");
						areaVO.areaName = jsonObject_area.getString("areaName");
						// Each area's cityId is read from the area entry itself rather than taken
						// from the enclosing city object.
						areaVO.cityId = jsonObject_area.getInt("cityId");
						list_areaVOs.add(areaVO);
					}
				} catch (Exception e) {
					// The stack trace is printed and the error goes no further, so the caller
					// receives the map with no sign that areas were dropped.
					e.printStackTrace();
				}
				// put replaces an earlier city with the same cityId, so a duplicate id in addrStr
				// would keep only the later entry, at the position where the first one was
				// inserted.
				hashMap_city.put(cityVO.cityId, cityVO);
			}
		} catch (Exception e) {
			// City-level errors end the loop here; the method returns normally and the map holds
			// only the cities added before the failure.
			e.printStackTrace();
		}
	}

	/**
	 * Finds the AreaVO with the given areaID inside the city with the given cityID, returning null
	 * when either argument is null, the city id is not a key, or the city has no area with that
	 * id. For example, getAreaVO(3502, 350206) returns the area named 湖里区, while getAreaVO(3501,
	 * 350206) returns null because 3501 is not in the map. An area id is searched only under its
	 * own city, by a linear scan of that city's list.
	 */
	public final static AreaVO getAreaVO(Integer cityID, Integer areaID) {
		if ((cityID != null) && (areaID != null)) {
			// Going through getHashMap_city rather than the field builds the map if this is the
			// first lookup.
			CityVO cityVO = getHashMap_city().get(cityID);
			if (cityVO != null) {
				ArrayList<AreaVO> list_area = cityVO.getAreas();
				for (int i = 0; i < list_area.size(); i++) {
					// The comparison is numeric because the right side is an int taken from
					// areaID; the first matching area is returned.
					if (list_area.get(i).areaId == areaID.intValue()) {
						return list_area.get(i);
					}
				}
			}
		}
		// The single not-found result; callers cannot tell a missing city from a missing area or a
		// null argument.
		return null;
	}

	/**
	 * Returns the shared name-keyed map, building it from addrStr the first time it is found
	 * empty; it does not depend on getHashMap_city, so calling one never builds the other.
	 */
	public final static LinkedHashMap<String, ArrayList<String>> getHashMap_cityName() {

		// As with the id-keyed map, a map left empty by a failed parse is rebuilt on the next
		// call, while a partly filled one is kept.
		if (hashMap_cityName.size() == 0) {
			initCitiesByName();
		}
		return hashMap_cityName;
	}

	/** 返回所有城市和地区（不包含id） */
	private final static void initCitiesByName() {
		try {
			// Parses addrStr again instead of reading hashMap_city, so ids are never read here and
			// the two maps can be built in either order.
			JSONArray jsonArray = new JSONArray(addrStr);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String name = jsonObject.getString("cityName");

				JSONArray jsonArray_area = jsonObject.getJSONArray("areas");
				// A fresh list per city; if an area entry fails, the catch below keeps the names
				// gathered so far and the city is still stored with that shorter list.
				ArrayList<String> list_areaNames = new ArrayList<String>();
				try {
					for (int j = 0; j < jsonArray_area.length(); j++) {
						JSONObject jsonObject_area = jsonArray_area.getJSONObject(j);
						String areaName = jsonObject_area.getString("areaName");
						list_areaNames.add(areaName);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Keys are the city names exactly as written in addrStr, so lookups must use the
				// same string; a duplicate name would replace the earlier list.
				hashMap_cityName.put(name, list_areaNames);
			}
		} catch (Exception e) {
			// An error outside the area loop stops the build here, leaving the cities already
			// added and returning normally.
			e.printStackTrace();
		}
	}

	/**
	 * Resolves an AddressVO's city id and district id into the matching CityVO and AreaVO,
	 * returned as a two-element array in that order that callers must cast back. For example, city
	 * 4401 with district 440106 gives the CityVO for 广州市 and the AreaVO for 天河区; a district not
	 * under 4401 gives that CityVO and null.
	 */
	public static Object[] getAddrVO(AddressVO addressVO) {
		HashMap<Integer, CityVO> hashMap = Cities.getHashMap_city();
		// Expects addressVO.getCity() to be one of the city ids in addrStr, since the next line
		// reads a field of the CityVO found here.
		CityVO cityVO = hashMap.get(addressVO.getCity());
		// Passing the found city's own id keeps the area search inside that city; getAreaVO
		// returns null when the district is null or not under it.
		AreaVO areaVO = Cities.getAreaVO(cityVO.cityId, addressVO.getDistrict());
		// Element 0 holds the CityVO and element 1 the AreaVO or null.
		return new Object[] { cityVO, areaVO };
	}

	/**
	 * @return provinceId, cityId, areaId
	 */
	public static int[] getAddrs(String city, String area) {
		// Matches by names rather than ids, ignoring case, and fills {provinceId, cityId, areaId};
		// any slot not reached keeps the int array's default 0. For example, ("深圳市", "南山区") gives
		// {44, 4403, 440305}; the same city with an area name not under it gives {44, 4403, 0}; an
		// unknown or null city gives {0, 0, 0}, since equalsIgnoreCase returns false for null. No
		// id in addrStr is 0, so a 0 slot marks a failed match.
		int[] addrs = new int[3];
		// Uses the id-keyed map, building it if needed; the name-keyed map is not used even though
		// this method matches by name.
		HashMap<Integer, CityVO> map = getHashMap_city();
		Set<Integer> set = map.keySet();
		// Walks the cities in addrStr order and looks each key up again; the first city whose name
		// matches and which also contains the area returns at once.
		for (Integer key : set) {
			CityVO cityVO = map.get(key);
			if (cityVO.cityName.equalsIgnoreCase(city)) {
				// These two slots are written as soon as the city name matches, before the area is
				// checked, so they stay filled even when the area search fails.
				addrs[0] = cityVO.provinceId;
				addrs[1] = cityVO.cityId;

				// Only the matched city's areas are scanned, in addrStr order, so an area name is
				// never taken from a different city.
				ArrayList<AreaVO> list_area = cityVO.getAreas();
				for (int i=0; i<list_area.size(); i++) {
					AreaVO areaVO = list_area.get(i);
					// Area names are compared ignoring case, like the city name; a null area
					// matches nothing.
					if (areaVO.areaName.equalsIgnoreCase(area)) {
						addrs[2] = areaVO.areaId;
						// The only path that fills all three slots.
						return addrs;
					}
				}
			}
		}
		// Reached when no city and area pair matched: the array holds all zeros, or the province
		// and city ids with areaId 0 if only the city name matched.
		return addrs;
	}
}
